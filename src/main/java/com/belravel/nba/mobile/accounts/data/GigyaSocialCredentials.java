package com.belravel.nba.mobile.accounts.data;

/**
 * A Gigya sign-in that the sign-on server checks: the user's id, its signature and the signature's time.
 */
public class GigyaSocialCredentials {
    /**
     * Gson writes these private fields under these names as the Authenticate body. Renaming one
     * changes the request.
     */
    private final String uid;
    private final String uidSignature;
    private final String signatureTimestamp;

    public GigyaSocialCredentials(String uid, String uidSignature, String signatureTimestamp) {
        this.uid = uid;
        this.uidSignature = uidSignature;
        this.signatureTimestamp = signatureTimestamp;
    }
}
