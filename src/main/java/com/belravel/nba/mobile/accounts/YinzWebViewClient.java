/*
 * Decides where each URL a WebView tries to open should go: phone, mail, intent, Play Store, PDF
 * and some app-scheme links are handed to Android activities, app-internal links go to
 * YCUrlResolver, a JS_ALERT link shows a native popup, and what remains may be passed to a Gigya
 * web bridge or left for the WebView to load. When a page finishes it hides the host's spinner,
 * reports a loyalty view action, may set the activity title and runs a configured JavaScript call.
 * currentUrl links the steps: shouldOverrideUrlLoading sets it, handleStandardUrl reads its target
 * parameter, and onPageFinished clears it.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gigya.android.sdk.ui.plugin.IGigyaWebBridge;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class YinzWebViewClient extends WebViewClient {

    /**
     * May be null; each handler checks it before starting an activity or showing a popup.
     */
    Activity activity;
    WebView webView;
    private String callbackUrl;
    private String title;
    private boolean disableTitle = false;
    /**
     * Parsed form of the URL being routed, used for the target=_blank check; null after a failed
     * parse and after each page finishes.
     */
    protected URL currentUrl;
    /**
     * Script run in the page through a javascript: URL after every finished load.
     */
    private String pageLoadJSCall;
    /**
     * Last fallback for URLs nothing else handles; when null such URLs return false and the
     * WebView loads them.
     */
    private IGigyaWebBridge webBridge;

    public YinzWebViewClient(Activity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    public YinzWebViewClient(Activity activity, WebView webView, boolean disableTitle) {
        super();
        this.activity = activity;
        this.webView = webView;
        this.disableTitle = disableTitle;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageLoadJSCall(String jsCall){
        this.pageLoadJSCall = jsCall;
    }

    /**
     * Reads title, message and js_callback from the query; pressing OK runs the callback as
     * "javascript:" + callback in the stored WebView. Returns true even with no activity, so the
     * WebView never loads the alert URL itself.
     */
    protected boolean handleJavaScriptAlert( String urlString ){
        if (this.activity != null){
            YCUrl alertUrl = new YCUrl( urlString );
            String title = alertUrl.getQueryParameter( "title" );
            String message = alertUrl.getQueryParameter( "message" );
            final String callback = alertUrl.getQueryParameter( "js_callback" );
            DLog.v("Found parameters: " + title + " " + message + " " + callback);
            Popup.actionPopup(this.activity, title, message, new Runnable() {
                @Override
                public void run() {
                    YinzWebViewClient.this.webView.loadUrl("javascript:" + callback);
                }
            }, "OK");
        }
        return true;
    }

    protected boolean handlePDFUrl(String urlString){
        if (this.activity != null) {
            YCUrl ycUrl = new YCUrl("yc://feature/DOC_VIEWER/?url=" + urlString);
            YCUrlResolver.get().resolveUrl(ycUrl, this.activity);
        }
        return true;
    }

    /**
     * Tried in order: app link to the resolver, a non-http scheme to an ACTION_VIEW activity, an
     * http(s) URL whose routed URL has target=_blank to an external viewer, then the web bridge;
     * false means the WebView loads the URL.
     */
    protected boolean handleStandardUrl( String urlString ){
        //open native Belravel URLs
        if (this.activity != null) {
            YCUrl ycUrl = new YCUrl(urlString);
            if (ycUrl.isYCLink()) {
                YCUrlResolver.get().resolveUrl(ycUrl, this.activity);
                return true;
            }
            else {
                if (!(urlString.startsWith("http:") || urlString.startsWith("https:"))){
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));
                    this.activity.startActivity(i);
                    return true;
                }
                else if ("_blank".equals(NetworkUtilities.getQueryParameterValue(this.currentUrl, "target"))) {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));
                    i.setFlags( i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(i);
                    return true;
                }
            }
        }

        if (webBridge != null) {
            return webBridge.invoke(urlString);
        }

        return false;
    }

    public void setGigyaWebBridge( IGigyaWebBridge webBridge ){
        this.webBridge = webBridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        DLog.v("AuthWebActivity callback shouldOverride for url: " + urlString);

        // These scheme branches only apply to non-app links when an activity is present; app links
        // and the no-activity case skip straight to the JS_ALERT check.
        if (!(new YCUrl(urlString).isYCLink()) && this.activity != null ) {
            if (urlString.startsWith("tel:")) {
                Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( urlString ) );
                this.activity.startActivity( intent );
                return true;
            } else if (urlString.startsWith("mailto:")) {
                Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( urlString ) );
                this.activity.startActivity( intent );
                return true;
            } else if (urlString.startsWith("intent")) {
                try {
                    Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                    if ("com.google.android.gms".equals(intent.getPackage())){
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activity.startActivity(intent);
                    } else {
                        Intent mainIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                                        .appendQueryParameter("id",intent.getPackage())
                                        .appendQueryParameter("launch","true")
                                        .appendQueryParameter("pcampaignid", "fdl_short")
                                        .appendQueryParameter("url", urlString)
                                        .build()
                        );
                        activity.startActivity(mainIntent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    FirebaseCrashlytics.getInstance().log("failed to launch:" + urlString);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else if (urlString.startsWith("https://play.google.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                this.activity.startActivity( intent );
                return true;
            }
            else if (urlString.contains(".pdf")){
                return handlePDFUrl(urlString);
            }
            else if (!urlString.startsWith("http") && !urlString.startsWith("https")){
                Uri uri = Uri.parse( urlString );
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( urlString ) );
                switch (uri.getScheme()) {
                    case "twitter":
                    case "fb":
                    case "whatsapp":
                    case "ubereats":
                    case "snssdk1233":
                    case "snssdk1340":
                    if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                        this.activity.startActivity(intent);
                    }
                    return true;
                }
            }

            // java.net.URL rejects protocols it has no handler for, so unlisted custom schemes
            // land in the catch and go to the web bridge or return false.
            try {
                currentUrl = new URL(urlString);
            } catch (MalformedURLException e) {
                currentUrl = null;
                e.printStackTrace();
                //Not a real URL to analyze for callback or by webBridge
                if (webBridge != null) {
                    return webBridge.invoke(urlString);
                }
                return false;
            }
        }

        if (urlString.startsWith("yc://action/JS_ALERT")){
            DLog.v("Found callback for popup");
            return handleJavaScriptAlert( urlString );
        }

        if (handleStandardUrl(urlString)) {
            return true;
        }

        if (webBridge != null) {
            return webBridge.invoke(urlString);
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String urlString, Bitmap favicon){
        DLog.v("WebViewActivity callback onPageStarted for url: " + urlString);

        // Compares the page's host and port with the callback URL's only to log a match; nothing
        // else changes the page load.
        if (callbackUrl != null && callbackUrl.length() > 0) {
            URL callbackUrl = null;
            URL url = null;
            String authorityCallback = null;
            String authorityUrl = null;
            try {
                callbackUrl = new URL(this.callbackUrl);
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                DLog.v("Problem creating callback URL");
                e.printStackTrace();
                callbackUrl = null;
                url = null;
            }
            if (callbackUrl != null) {
                authorityCallback = callbackUrl.getAuthority();
                authorityUrl = url.getAuthority();
                DLog.v("Callback Url authority: " + authorityCallback);
                DLog.v("Page Url authority: " + authorityUrl);
                if (authorityCallback.equals(authorityUrl)) {
                    DLog.v("***Found callback and handling it");
                }
            }
        }
        super.onPageStarted(view,urlString,favicon);
    }

    @Override
    public void onPageFinished(WebView view, String urlString){
        DLog.v("WebViewActivity callback onPageFinished for url: " + urlString);
        if (this.activity != null) {
            if (this.activity instanceof YinzMenuActivity) {
                ((YinzMenuActivity)this.activity).postHideSpinner();
                // Reported on every finished page with the explicit title, which is null when
                // setTitle was never called.
                LoyaltyManager.reportAction( this.activity, new LoyaltyManager.UserAction( LoyaltyManager.UserActionType.VIEW_ARTICLE, this.title, ((YinzMenuActivity)this.activity).getAnalyticsMinorString() ) );
            }
            // The page's own title is used only when no title was set and the title was not
            // disabled at construction.
            if (TextUtils.isEmpty(this.title) && !this.disableTitle) {
                this.activity.setTitle(view.getTitle());
            }

            if(pageLoadJSCall != null) {
                // Runs in the WebView given to the constructor, not the view passed to this
                // callback.
                webView.loadUrl("javascript:" + pageLoadJSCall);
            }

        }
        super.onPageFinished(view,urlString);
        // Cleared after each page so a later target=_blank check cannot read a stale URL.
        currentUrl = null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
    }
}
