package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The object a WebActivity hands to its page's JavaScript; screens add the calls their pages make,
 * each marked @JavascriptInterface.
 */
public class YCNativeWebInterface {

    /**
     * The name page scripts reach this object by. Pages written against it break if it changes.
     */
    public static final String NAME = "YCNativeWebInterface";

    protected final Activity activity;
    protected final WebView webView;

    public YCNativeWebInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
