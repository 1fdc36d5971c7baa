/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) answer to a login, which the user may also cancel.
 */
package com.gigya.android.sdk;

public abstract class GigyaLoginCallback<T> extends GigyaCallback<T> {

    public void onOperationCanceled() {
    }
}
