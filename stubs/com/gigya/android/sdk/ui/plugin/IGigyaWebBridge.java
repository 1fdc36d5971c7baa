/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) web bridge, which joins a web view's page to
 * the signed-in session: invoke answers whether the bridge took a url the page opened.
 */
package com.gigya.android.sdk.ui.plugin;

import android.view.View;
import android.webkit.WebView;

import com.gigya.android.sdk.GigyaPluginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;

public interface IGigyaWebBridge {

    void attachTo(WebView webView, GigyaPluginCallback<GigyaAccount> pluginCallback, View progressView);

    void detachFrom(WebView webView);

    boolean invoke(String url);
}
