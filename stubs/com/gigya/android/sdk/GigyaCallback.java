/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) answer to a call: its result or its error.
 */
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(GigyaError error);
}
