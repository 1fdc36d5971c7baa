/*
 * Stand-in for the Gigya sign-in SDK (com.gigya.android.sdk), which is not served here: a sign-in
 * service is not rebuilt. It keeps the application and settings it is given and holds one session,
 * which a run or test signs in (signIn) or out (logout), and answers the code's calls from it. A
 * screen set or sso page that the code opens stays open until the user signs in, logs out or
 * cancels there, and hears of it.
 */
package com.gigya.android.sdk;

import android.app.Application;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;

import java.util.Map;

public class Gigya {

    private static Gigya instance;
    private static Application application;
    private static boolean secureActivityWindow;
    private static boolean errorReporting;

    private GigyaAccount account;
    private GigyaLoginCallback<GigyaAccount> ssoCallback;
    private GigyaPluginCallback<GigyaAccount> screenSetCallback;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void secureActivityWindow(boolean secure) {
        secureActivityWindow = secure;
    }

    public static void setErrorReporting(boolean enabled) {
        errorReporting = enabled;
    }

    public static Gigya getInstance() {
        if (instance == null)
            instance = new Gigya();
        return instance;
    }

    /** The session's account, or an error when signed out. */
    public void getAccount(GigyaCallback<GigyaAccount> callback) {
        if (account != null)
            callback.onSuccess(account);
        else
            callback.onError(new GigyaError(403005, "Unauthorized user"));
    }

    /** Opens the sso page. */
    public void sso(Map<String, Object> params, GigyaLoginCallback<GigyaAccount> callback) {
        ssoCallback = callback;
    }

    /** Opens the screen set. */
    public void showScreenSet(String screenSet, boolean fullScreen, Map<String, Object> params, GigyaPluginCallback<GigyaAccount> callback) {
        screenSetCallback = callback;
    }

    /** The user signs in, on the sso page or screen set if one is open, which then closes. */
    public void signIn(GigyaAccount account) {
        this.account = account;
        GigyaLoginCallback<GigyaAccount> sso = ssoCallback;
        GigyaPluginCallback<GigyaAccount> screenSet = screenSetCallback;
        ssoCallback = null;
        screenSetCallback = null;
        if (sso != null)
            sso.onSuccess(account);
        if (screenSet != null)
            screenSet.onLogin(account);
    }

    /** Ends the session; an open screen set, where the user logged out, hears of it and closes. */
    public void logout() {
        account = null;
        GigyaPluginCallback<GigyaAccount> screenSet = screenSetCallback;
        screenSetCallback = null;
        if (screenSet != null)
            screenSet.onLogout();
    }

    /** The user closes the open sso page or screen set. */
    public void cancel() {
        GigyaLoginCallback<GigyaAccount> sso = ssoCallback;
        GigyaPluginCallback<GigyaAccount> screenSet = screenSetCallback;
        ssoCallback = null;
        screenSetCallback = null;
        if (sso != null)
            sso.onOperationCanceled();
        if (screenSet != null)
            screenSet.onCanceled();
    }
}
