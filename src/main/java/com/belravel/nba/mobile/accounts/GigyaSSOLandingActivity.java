/*
 * Completes a Gigya sign-in and hands the result back to the caller. onCreate reads optional
 * launch extras (screen set, sso-call switch, flow, feature, feature YCUrl) and then asks the SDK
 * for the current account. An existing account is posted on RxBus as a ThirdPartyWebLoginEvent and
 * the activity finishes through launchFeature. Otherwise it logs the SDK out and starts a login:
 * either the SDK sso call, whose outcome is posted on the bus, or a screen set whose login is
 * passed to BelravelAccountManager. For that manager this activity is the AccountRequestListener,
 * so its onSuccess and onFailure continue the flow. Cancels and failures set RESULT_CANCELED.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaCallback;
import com.gigya.android.sdk.GigyaLoginCallback;
import com.gigya.android.sdk.GigyaPluginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent;
import com.belravel.common.android.model.WebSSOAuthObject;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.GigyaSocialCredentials;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GigyaSSOLandingActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {

    private static final String TAG = "GIGYA SSO";

    /**
     * Launch extra keys; callers must use these exact constants, because each extra is looked up
     * by key.
     */
    public static final String GIGYA_SCREEEN_SET = "Gigya screen set";
    public static final String GIGYA_USE_SSO_CALL = "Gigya use .sso call";
    public static final String GIGYA_NFL_ID_FLOW_EXTRA = "Gigya NFLID Flow extra";
    public static final String GIGYA_NFL_ID_FEATURE_EXTRA = "Gigya NFLID Feature extra";

    public static final String GIGYA_SSO_FEATURE_YCURL = "Gigya sso feature ycurl";

    /**
     * Parameter names placed in the rp_context map sent with the sso call.
     */
    private static final String API_KEY_PARAM = "gig_apiKey";
    private static final String GIGYA_RP_CONTEXT_PARAM = "rp_context";
    private static final String ADOBE_MCID_PARAM = "adobe_mc";
    private static final String NFL_ID_FLOW_PARAM = "club_flow";
    private static final String NFL_ID_FEATURE_PARAM = "club_feature";

    private String screenSet;
    private String flow;
    private String feature;
    private YCUrl featureYCUrl;
    /**
     * Defaults to true, so when the extra is absent the sso path is taken rather than the screen
     * set.
     */
    private boolean useSSOCall = true;

    private Gigya gigya;

    /**
     * Obtains the SDK instance at construction, before onCreate runs.
     */
    public GigyaSSOLandingActivity() {
        this.gigya = Gigya.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();

        // Every extra is optional; a missing one leaves its field null, or true for useSSOCall.
        if (launchIntent != null && launchIntent.getExtras() != null )
        {
            Bundle extras = launchIntent.getExtras();

            if (extras.containsKey(GIGYA_SSO_FEATURE_YCURL)) {
                featureYCUrl = (YCUrl) launchIntent.getSerializableExtra(GIGYA_SSO_FEATURE_YCURL);
            }

            if (extras.containsKey(GIGYA_SCREEEN_SET)) {
                screenSet = launchIntent.getStringExtra(GIGYA_SCREEEN_SET);
            }

            if (extras.containsKey(GIGYA_USE_SSO_CALL)) {
                useSSOCall = launchIntent.getBooleanExtra(GIGYA_USE_SSO_CALL, true);
            }

            if (extras.containsKey(GIGYA_NFL_ID_FLOW_EXTRA)) {
                flow = launchIntent.getStringExtra(GIGYA_NFL_ID_FLOW_EXTRA);
            }

            if (extras.containsKey(GIGYA_NFL_ID_FEATURE_EXTRA)) {
                feature = launchIntent.getStringExtra(GIGYA_NFL_ID_FEATURE_EXTRA);
            }
        }
        // Checks for an existing SDK session before any login UI is shown.
        gigya.getAccount(new GigyaCallback<GigyaAccount>() {
            @Override
            public void onSuccess(GigyaAccount gigyaAccount) {
                WebSSOAuthObject webSSOAuthObject = new WebSSOAuthObject(WorkflowType.GIGYA);
                DLog.v(TAG, "Gigya .sso login onSuccess: " + gigyaAccount.toString());
                webSSOAuthObject.setUid(gigyaAccount.getUID());
                webSSOAuthObject.setUidSignature(gigyaAccount.getUIDSignature());
                webSSOAuthObject.setSignatureTimestamp(gigyaAccount.getSignatureTimestamp().toString());
                RxBus.getInstance().post(new ThirdPartyWebLoginEvent(webSSOAuthObject));
                launchFeature();
            }

            @Override
            public void onError(GigyaError gigyaError) {
                // Any error from getAccount, not only a missing session, leads to a logout
                // followed by a fresh login.
                gigya.logout();
                loginToGigyaSDK();
            }
        });
    }

    private void loginToGigyaSDK(){
        Map<String, Object> params = new HashMap<>();
        Locale locale = Locale.getDefault();
        // Takes the first two characters of the locale string, e.g. "en_US" gives "en". This map
        // is passed only to showScreenSet.
        params.put("lang", locale.toString().substring(0,2));

        if(useSSOCall){
            // One auth object is shared by all three callbacks. Error and cancel mark it with the
            // string "true" so bus subscribers can tell a failure from a login.
            WebSSOAuthObject webSSOAuthObject = new WebSSOAuthObject(WorkflowType.GIGYA);
            GigyaLoginCallback<GigyaAccount> loginCallback = new GigyaLoginCallback<GigyaAccount>() {
                @Override
                public void onSuccess(GigyaAccount gigyaAccount) {
                    DLog.v(TAG, "Gigya .sso login onSuccess: " + gigyaAccount.toString());
                    webSSOAuthObject.setUid(gigyaAccount.getUID());
                    webSSOAuthObject.setUidSignature(gigyaAccount.getUIDSignature());
                    webSSOAuthObject.setSignatureTimestamp(gigyaAccount.getSignatureTimestamp().toString());
                    RxBus.getInstance().post(new ThirdPartyWebLoginEvent(webSSOAuthObject));
                    launchFeature();
                }

                @Override
                public void onError(GigyaError gigyaError) {
                    DLog.v(TAG, "Gigya .sso login onError: " + (gigyaError != null ? gigyaError.toString() : ""));
                    webSSOAuthObject.setError(String.valueOf(true));
                    RxBus.getInstance().post(new ThirdPartyWebLoginEvent(webSSOAuthObject));
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onOperationCanceled() {
                    DLog.v(TAG, "Gigya .sso login onOperationCanceled");
                    webSSOAuthObject.setError(String.valueOf(true));
                    RxBus.getInstance().post(new ThirdPartyWebLoginEvent(webSSOAuthObject));
                    setResult(RESULT_CANCELED);
                    finish();
                    // The activity already has its result and finish request before the superclass
                    // handler runs.
                    super.onOperationCanceled();
                }
            };
            Map<String, Object> spParams = new HashMap<>();

            Map<String, Object> rpParams = new HashMap<>();

            // The adobe_mc entry is added only when AdobeManager is enabled and has a value. If
            // URL decoding fails, an empty string is still stored; a value such as "a%3Db" becomes
            // "a=b".
            if (AdobeManager.ADOBE_ENABLED && !TextUtils.isEmpty(AdobeManager.getParsedAdobeMCUrlParam())) {
                String decodedAdobeMc = "";
                try {
                    decodedAdobeMc = URLDecoder.decode(AdobeManager.getParsedAdobeMCUrlParam(), StandardCharsets.UTF_8.name());
                } catch (Exception e) {
                    DLog.v(TAG, "AdobeMC decoding failure with exception:  " + e);
                }
                rpParams.put(ADOBE_MCID_PARAM, decodedAdobeMc);
            }
            rpParams.put(API_KEY_PARAM, getResources().getString(com.belravel.nfl.vikings.R.string.gigya_api_key));
            // Flow and feature go into the map only when non-empty.
            if(!TextUtils.isEmpty(flow)){
                rpParams.put(NFL_ID_FLOW_PARAM, flow);
            }
            if(!TextUtils.isEmpty(feature)){
                rpParams.put(NFL_ID_FEATURE_PARAM, feature);
            }
            // The request ends up shaped as {rp_context: {gig_apiKey, plus adobe_mc, club_flow and
            // club_feature when present}}.
            spParams.put(GIGYA_RP_CONTEXT_PARAM, rpParams);
            gigya.sso(spParams, loginCallback);
        } else {
            // Screen-set path: login is confirmed by the backend through BelravelAccountManager
            // rather than by posting on the bus.
            GigyaPluginCallback<GigyaAccount> loginPluginCallback = new GigyaPluginCallback<GigyaAccount>() {
                @Override
                public void onLogin(GigyaAccount gigyaAccount) {
                    super.onLogin(gigyaAccount);
                    DLog.v(TAG, "Gigya onLogin: " + gigyaAccount.toString());
                    GigyaSocialCredentials gigyaSocialCredentials = new GigyaSocialCredentials(gigyaAccount.getUID(), gigyaAccount.getUIDSignature(), gigyaAccount.getSignatureTimestamp().toString()
                    );
                    // The spinner is hidden again in launchFeature or onFailure.
                    postShowSpinner();
                    BelravelAccountManager.authenticateUser(AuthenticationType.GIGYA, GigyaSSOLandingActivity.this, gigyaSocialCredentials);
                }

                @Override
                public void onLogout() {
                    super.onLogout();
                    AuthedUserAccounts userAccounts = BelravelAccountManager.getStoredAuthedUserAccounts(GigyaSSOLandingActivity.this);
                    // With more than one stored account only the Gigya link is removed. With
                    // exactly one the whole session is logged out. With none, or null, nothing
                    // happens.
                    if (userAccounts != null && userAccounts.size() > 0) {
                        if (userAccounts.size() > 1) {
                            unlinkGigyatoSSO();
                        } else {
                            postShowSpinner();
                            BelravelAccountManager.logoutSync(GigyaSSOLandingActivity.this);
                        }
                    }
                }

                @Override
                public void onCanceled() {
                    setResult(RESULT_CANCELED);
                    finish();
                    super.onCanceled();
                }
            };
            // Falls back to the "Mobile-login" screen set when no screen set extra was given or it
            // was empty.
            gigya.showScreenSet(!TextUtils.isEmpty(screenSet) ? screenSet : "Mobile-login", true, params, loginPluginCallback);
        }
    }

    @Override
    public void onBackPressed(){
        // Back counts as a cancel, so the caller sees RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void unlinkGigyatoSSO() {
        postShowSpinner();
        BelravelAccountManager.unlinkAccount(this, AuthenticationType.GIGYA);
    }

    @Override
    public void onSuccess(AccountRequestType type, Object result) {
        launchFeature();
    }

    @Override
    public void onFailure(AccountRequestType type, int statusCode, SSOErrorResponse response) {
        postHideSpinner();
        // The activity finishes only after the user dismisses the popup, returning
        // RESULT_CANCELED.
        Popup.actionPopup(this, mainHandler, response.errorTitle, response.errorMessage, new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, "OK");
    }

    /**
     * Shared end of the success paths: it hides the spinner, sets RESULT_OK and then finishes.
     */
    private void launchFeature() {
        postHideSpinner();
        setResult(RESULT_OK);
        // A feature URL is resolved only when it is a YC link. Otherwise the activity just
        // finishes with RESULT_OK.
        if (featureYCUrl != null && featureYCUrl.isYCLink()) {
            YCUrlResolver.get().resolveUrl(featureYCUrl, this);
        }
        finish();
    }
}
