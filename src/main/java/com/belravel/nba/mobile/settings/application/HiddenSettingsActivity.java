package com.belravel.nba.mobile.settings.application;

/**
 * The hidden settings, as far as the app reads them.
 */
public class HiddenSettingsActivity {

    /** Whether the feeds are previews; lists say so when they show. */
    public static boolean isInPreviewMode;
}
