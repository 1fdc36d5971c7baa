/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) screen-set events: the user signed in,
 * logged out or closed it.
 */
package com.gigya.android.sdk;

public abstract class GigyaPluginCallback<T> {

    public void onLogin(T account) {
    }

    public void onLogout() {
    }

    public void onCanceled() {
    }
}
