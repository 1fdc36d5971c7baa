/*
 * Holds one personalization page's texts and skip flag; every value is set once in the constructor
 * and only read back through the getters.
 */
package com.belravel.nba.mobile.accounts.data;

/**
 * One page of the sign-on personalization selection: its titles, and whether skipping is hidden.
 */
public class Slide {
    private final String title;
    private final String pageTitle;
    private final String continueTitle;
    private final String skipTitle;
    private final boolean hideSkip;

    /**
     * Values are stored as given, with no checks, so null titles stay null.
     */
    public Slide(String title, String pageTitle, String continueTitle, String skipTitle, boolean hideSkip) {
        this.title = title;
        this.pageTitle = pageTitle;
        this.continueTitle = continueTitle;
        this.skipTitle = skipTitle;
        this.hideSkip = hideSkip;
    }

    public String getTitle() {
        return title;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getContinueTitle() {
        return continueTitle;
    }

    public String getSkipTitle() {
        return skipTitle;
    }

    public boolean isHideSkip() {
        return hideSkip;
    }
}
