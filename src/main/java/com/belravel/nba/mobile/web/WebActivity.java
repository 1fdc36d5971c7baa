package com.belravel.nba.mobile.web;

import android.text.TextUtils;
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
 * A subclass that gets its url later defers the load and calls load() itself; a load asked for
 * before the web view is there happens once it is.
 */
public class WebActivity extends YinzMenuActivity {

    protected AdobeManager.AdobeAsyncListener adobeAsyncListener;
    protected YCNativeWebInterface webInterface;
    protected WebView webView;
    protected YinzWebViewClient webViewClient;

    private boolean loadPending;

    @Override
    protected void populateViews() {
        // populateViews may run more than once; the view and its clients are set up only once, so
        // nothing is attached twice.
        if (webView == null) {
            setContentView(R.layout.web_activity);
            webView = findViewById(R.id.web_activity_web);
            initWebSettings();
            webViewClient = getWebViewClient();
            webViewClient.setTitle(mTitle);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(getWebChromeClient());
            // Must run before the check below, which reads the webInterface it sets.
            getJSInterface();
            if (webInterface != null)
                webView.addJavascriptInterface(webInterface, YCNativeWebInterface.NAME);
        }
        // A load asked for before the view existed goes ahead even when the screen defers its
        // loading.
        if (loadPending || !deferLoad())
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
        // The JavaScript interface is only reachable when JavaScript is enabled.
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
        // The parameter is added only when the Adobe SDK is enabled and gives a value. Example:
        // page?a=1 becomes page?a=1&adobe_mc=V, and page becomes page?adobe_mc=V.
        String adobeMc = AdobeManager.ADOBE_ENABLED ? AdobeManager.getParsedAdobeMCUrlParam() : null;
        if (!TextUtils.isEmpty(adobeMc) && url != null)
            url += (url.contains("?") ? "&" : "?") + "adobe_mc=" + adobeMc;
        // When a listener is set it owns the loading, and load() is not called here.
        if (adobeAsyncListener != null)
            adobeAsyncListener.adobeAsyncComplete();
        else
            load();
    }

    protected void load() {
        // Without a view the url is kept pending, and populateViews loads it once the view is
        // there.
        loadPending = webView == null;
        if (!loadPending) {
            showSpinner();
            webView.loadUrl(url);
        }
    }
}
