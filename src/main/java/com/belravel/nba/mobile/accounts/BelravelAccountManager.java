package com.belravel.nba.mobile.accounts;

/**
 * The user's accounts.
 */
public class BelravelAccountManager {
}
