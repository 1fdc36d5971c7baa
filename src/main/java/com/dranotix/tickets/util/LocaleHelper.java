package com.dranotix.tickets.util;

import android.content.Context;

import java.util.Locale;

public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** The app's locale as the web pages take it, e.g. "fr-CA". */
    public static String getLocaleForWeb(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale with no country gives a trailing dash, e.g. "fr-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
