package com.belravel.nba.mobile.accounts.data;

/**
 * One value of a profile segment; lists and objects come as JSON text.
 */
public class ProfileValue {
    /**
     * Gson fills this from the key "value" of each profile entry.
     */
    public String value;
}
