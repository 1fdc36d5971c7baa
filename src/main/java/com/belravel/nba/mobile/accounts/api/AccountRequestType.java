package com.belravel.nba.mobile.accounts.api;

/**
 * The requests the account manager makes of the sign-on server.
 */
public enum AccountRequestType {
    /**
     * LOGOUT sends nothing to the server: logoutSync reports it to the listener directly.
     */
    AUTHENTICATE, UNLINK, LOGOUT, RESET_PASSWORD
}
