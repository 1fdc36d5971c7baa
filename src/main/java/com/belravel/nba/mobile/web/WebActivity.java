package com.belravel.nba.mobile.web;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.YCNativeWebInterface;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nfl.vikings.R;

/**
 * A web page in the app's screen frame: the url of the screen's extras (YinzMenuActivity.EXTRA_URL)
 * in a web view whose links YinzWebViewClient routes, with the screen's JavaScript interface.
 * A subclass that gets its url later defers the load and calls load() itself.
 */
public class WebActivity extends YinzMenuActivity {

    protected AdobeManager.AdobeAsyncListener adobeAsyncListener;
    protected YCNativeWebInterface webInterface;
    protected WebView webView;
    protected YinzWebViewClient webViewClient;

    @Override
    protected void populateViews() {
        if (webView == null) {
            setContentView(R.layout.web_activity);
            webView = (WebView) findViewById(R.id.web_activity_web);
            initWebSettings();
            webViewClient = getWebViewClient();
            webViewClient.setTitle(mTitle);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(getWebChromeClient());
            getJSInterface();
            if (webInterface != null)
                webView.addJavascriptInterface(webInterface, YCNativeWebInterface.NAME);
        }
        if (!deferLoad())
            handleAdobeParamsAndLoad();
    }

    /** Sets webInterface, the object the page's JavaScript calls; none by default. */
    protected void getJSInterface() {
    }

    /** Whether the screen loads its page itself, once it has the url. */
    protected boolean deferLoad() {
        return false;
    }

    protected void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    protected YinzWebViewClient getWebViewClient() {
        return new YinzWebViewClient(this, webView);
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }

    /** Adds the Adobe visitor parameters to the url, then loads it, through the Adobe listener when there is one. */
    protected void handleAdobeParamsAndLoad() {
        if (adobeAsyncListener != null)
            adobeAsyncListener.adobeAsyncComplete();
        else
            load();
    }

    protected void load() {
        if (webView != null) {
            showSpinner();
            webView.loadUrl(url);
        }
    }
}
