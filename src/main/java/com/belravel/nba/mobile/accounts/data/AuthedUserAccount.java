package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.AuthenticationType;

/**
 * An account the sign-on server signed the user in with: the provider, the user's id there and the
 * server's access token for it.
 */
public class AuthedUserAccount {
    /**
     * These field names are the JSON keys of both stored accounts and server answers. Renaming
     * them loses stored accounts.
     */
    public AuthenticationType type;
    public String uid;
    public String accessToken;
}
