package com.belravel.nba.mobile.accounts.api.base;

/**
 * The sign-on server's answer to a request it refused, shown to the user.
 */
public class SSOErrorResponse {
    /**
     * Gson fills these by field name. The manager replaces an answer lacking errorMessage.
     */
    public String errorTitle;
    public String errorMessage;
}
