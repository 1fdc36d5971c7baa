/*
 * Shows a signed-in account page inside a WebView by filling a proxy URL template with the current
 * Gigya account's identity and linking the page to the Gigya SDK through a web bridge. onCreate
 * gathers the proxy URL, target URL, partner and API key from intent extras or string resources.
 * It then asks Gigya for the account. On success it fills the template, picks the URL and starts
 * loading. On failure it shows a message and closes. The bridge is created in populateViews and
 * detached in onDestroy. When the screen closes, the account is checked again so that app state
 * follows the login state.
 */
package com.belravel.nba.mobile.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaCallback;
import com.gigya.android.sdk.GigyaPluginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;
import com.gigya.android.sdk.ui.plugin.IGigyaWebBridge;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.YCNativeWebInterface;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.mobile.nflid.NFLIDProfileManager;
import com.belravel.nfl.vikings.R;

/**
 * Launches a proxy web view, and allows communication with the main WebView through a Gigya WebBridge.
 * This proxy accepts a proxyUrl and a targetUrl. The proxyUrl will load the targetUrl.
 *
 * The GigyaProxyActivity will use the resources for the proxyUrl if no proxyUrl is provided.
 *
 * An apiKey can be provided to use a different apiKey.
 * If none is provided, the gigya_api_key string resource will be used.
 *
 * A partner key can be provided. Default will be "belravel."
 */
public class GigyaProxyActivity extends WebActivity implements AdobeManager.AdobeAsyncListener {
    public static final String EXTRA_PROXY_URL = "Gigya proxy activity extra proxy url";
    public static final String EXTRA_TARGET_URL = "Gigya proxy activity extra target url";
    public static final String EXTRA_PARTNER = "Gigya proxy activity extra partner";
    public static final String EXTRA_API_KEY = "Gigya proxy activity extra api key";

    private static final String TAG = "GIGYA Proxy";

    private static final String PARTNER_REPLACE_STRING = "{{partner}}";
    private static final String UID_REPLACE_STRING = "{{uid}}";
    private static final String UID_SIGNATURE_REPLACE_STRING = "{{uidSignature}}";
    private static final String UID_SIGNATURE_TIMESTAMP_REPLACE_STRING = "{{signatureTimestamp}}";
    private static final String API_KEY_REPLACE_STRING = "{{apiKey}}";
    private static final String DESTINATION_REPLACE_STRING = "{{destination}}";

    /**
     * Destination substituted into the proxy template, and the fallback page when the proxy URL is
     * empty; stays null when no extra is given.
     */
    private String targetUrl;
    /**
     * Starts as a template holding {{...}} placeholders and is rewritten in place by
     * createProxyUrl once the account arrives.
     */
    private String proxyUrl;
    /**
     * Overwritten by EXTRA_PARTNER when present; replaces {{partner}} in the template.
     */
    private String partner = "belravel";
    private String apiKey;

    /**
     * Created in populateViews and kept so that onDestroy can detach the same instance from the
     * WebView.
     */
    private IGigyaWebBridge webBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so that adobeAsyncComplete can trigger load() once the
        // base class finishes its asynchronous Adobe step.
        adobeAsyncListener = this;
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_PROXY_URL)) {
            proxyUrl = intent.getStringExtra(EXTRA_PROXY_URL);
        } else {
            proxyUrl = getResources().getString(R.string.gigya_default_prod_proxy_url);
        }

        if (intent.hasExtra(EXTRA_TARGET_URL)) {
            targetUrl = intent.getStringExtra(EXTRA_TARGET_URL);
        }

        if (intent.hasExtra(EXTRA_PARTNER)) {
            partner = intent.getStringExtra(EXTRA_PARTNER);
        }
        if (intent.hasExtra(EXTRA_API_KEY)) {
            apiKey = intent.getStringExtra(EXTRA_API_KEY);
        } else {
            apiKey = getResources().getString(R.string.gigya_api_key);
        }

        // The account lookup is asynchronous, so the URL cannot be built here. It is built in the
        // callback from the account's UID, signature and timestamp, and nothing loads until that
        // runs.
        Gigya.getInstance().getAccount(new GigyaCallback<GigyaAccount>() {
            @Override
            public void onSuccess(GigyaAccount account) {
                DLog.v(TAG, "Gigya user logged in with account: " + account.toString());
                // An empty proxy URL skips the whole load path here, leaving the page to whatever
                // populateViews does with targetUrl.
                if (!TextUtils.isEmpty(proxyUrl)) {
                    createProxyUrl(account.getUID(), account.getUIDSignature(), account.getSignatureTimestamp().toString());
                    createUrl();
                    handleAdobeParamsAndLoad();
                    load();
                    // The callback can fire before or after the base class has built its views.
                    // populateViews is called here only if the client and WebView already exist.
                    if (null != webViewClient && null != webView) {
                        populateViews();
                    }
                }
            }

            @Override
            public void onError(GigyaError error) {
                DLog.v(TAG, "Gigya user not logged in. Error code: " + error.toString());
                // Without an account the template cannot be filled, so the activity shows the
                // failure message and closes instead of loading a half-filled URL.
                Toast.makeText(GigyaProxyActivity.this, getResources().getString(R.string.gigya_proxy_account_failure), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getJSInterface() {
        // Adds one JavaScript-callable method to the page interface. A logout on the page signs
        // the user out of the app synchronously and then closes this screen.
        webInterface = new YCNativeWebInterface(this, webView) {
            @JavascriptInterface
            public void nflOnNFLIDLogout() {
                DLog.v(TAG, "NFLID Logout fro Gigya Proxy Site");
                BelravelAccountManager.logoutSync(GigyaProxyActivity.this);
                GigyaProxyActivity.this.finish();
            }
        };
    }

    @Override
    protected boolean deferLoad() {
        // Returns true so the base class is told not to load on its own. Loading here starts from
        // the account callback or from adobeAsyncComplete.
        return true;
    }

    @Override
    protected void populateViews() {
        // The URL is picked again before the base class builds the views, because the account
        // callback may already have filled proxyUrl.
        createUrl();

        super.populateViews();

        // A fresh bridge is made each time the views are built. The client receives it before it
        // is attached, so bridge traffic is routed through the same instance.
        webBridge = Gigya.getInstance().createWebBridge();
        webViewClient.setGigyaWebBridge(webBridge);
        // Attach to WebView.
        webBridge.attachTo(webView, new GigyaPluginCallback<GigyaAccount>() {
        }, null);
    }

    @Override
    protected void onDestroy() {
        // A second account check on exit keeps app state in step with the session. A live account
        // refreshes the segment profile in the NFL app, and a missing one logs the app out.
        Gigya.getInstance().getAccount(new GigyaCallback<GigyaAccount>() {
            @Override
            public void onSuccess(GigyaAccount account) {
                DLog.v(TAG, "Gigya proxy closed. User logged in with account: " + account.toString());
                if (Config.isNFLApp()) {
                    NFLIDProfileManager.getInstance().getNFLIDSegmentProfile(true);
                }
            }

            @Override
            public void onError(GigyaError error) {
                DLog.v(TAG, "Gigya proxy closed. User not logged in. Error code: " + error.toString());
                BelravelAccountManager.logoutSync(GigyaProxyActivity.this);
            }
        });

        // Both checks cover an exit that happens before populateViews ran, for example a finish()
        // from a failed account lookup.
        if (null != webBridge && null != webView) {
            // Detach and disable the bridge.
            webBridge.detachFrom(webView);
        }

        super.onDestroy();
    }


    @Override
    public void adobeAsyncComplete() {
        load();
    }

    private void createProxyUrl(final String UID, final String UIDSignature, final String signatureTimestamp) {
        // String.replace swaps every occurrence. For example, "p={{partner}}&d={{destination}}"
        // with the default partner and no target becomes "p=belravel&d=". Only targetUrl is
        // guarded against null; a null UID, signature or apiKey makes replace throw
        // NullPointerException.
        proxyUrl = proxyUrl.replace(PARTNER_REPLACE_STRING, partner);
        proxyUrl = proxyUrl.replace(UID_REPLACE_STRING, UID);
        proxyUrl = proxyUrl.replace(UID_SIGNATURE_REPLACE_STRING, UIDSignature);
        proxyUrl = proxyUrl.replace(UID_SIGNATURE_TIMESTAMP_REPLACE_STRING, signatureTimestamp);
        proxyUrl = proxyUrl.replace(API_KEY_REPLACE_STRING, apiKey);
        proxyUrl = proxyUrl.replace(DESTINATION_REPLACE_STRING, targetUrl != null ? targetUrl : "");
    }

    /**
     * Prefers the filled proxy URL, then the target URL. If both are empty, url is left untouched
     * and the activity shows a message and finishes.
     */
    private void createUrl() {
        if (!TextUtils.isEmpty(proxyUrl)) {
            url = proxyUrl;
        } else if (!TextUtils.isEmpty(targetUrl)) {
            url = targetUrl;
        } else {
            DLog.v(TAG, "No url specified");
            Toast.makeText(this, getResources().getString(R.string.gigya_proxy_account_failure), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
