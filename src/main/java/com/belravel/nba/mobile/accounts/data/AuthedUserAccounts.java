package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.AuthenticationType;

import java.util.ArrayList;

/**
 * The accounts linked to the signed-in user, one a provider.
 */
public class AuthedUserAccounts extends ArrayList<AuthedUserAccount> {

    /** The account of the provider, or null. */
    public AuthedUserAccount get(AuthenticationType type) {
        // The first match wins. Authentication keeps one account per provider by removing before
        // adding.
        for (AuthedUserAccount account : this) {
            if (account.type == type) {
                return account;
            }
        }
        return null;
    }
}
