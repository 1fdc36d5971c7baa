/*
 * Stand-in for the Gigya SDK's (com.gigya.android.sdk) account: the user's id, signed by Gigya at a time.
 */
package com.gigya.android.sdk.account.models;

public class GigyaAccount {

    private final String uid;
    private final String uidSignature;
    private final Long signatureTimestamp;

    public GigyaAccount(String uid, String uidSignature, long signatureTimestamp) {
        this.uid = uid;
        this.uidSignature = uidSignature;
        this.signatureTimestamp = signatureTimestamp;
    }

    public String getUID() {
        return uid;
    }

    public String getUIDSignature() {
        return uidSignature;
    }

    public Long getSignatureTimestamp() {
        return signatureTimestamp;
    }
}
