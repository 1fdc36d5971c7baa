/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) error: a code and a message.
 */
package com.gigya.android.sdk.network;

public class GigyaError {

    private final int errorCode;
    private final String localizedMessage;

    public GigyaError(int errorCode, String localizedMessage) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + localizedMessage;
    }
}
