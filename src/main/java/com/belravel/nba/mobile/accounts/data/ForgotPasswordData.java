package com.belravel.nba.mobile.accounts.data;

/**
 * What the user entered in a password recovery step.
 */
public class ForgotPasswordData {
    /**
     * Sent under the JSON key userPinEntry. Gson reads private fields, so no getter is needed.
     */
    private String userPinEntry;

    public void setUserPinEntry(String userPinEntry) {
        this.userPinEntry = userPinEntry;
    }
}
