/*
 * Tells whether the default locale's language is French, whatever the country, so fr-CA counts.
 */
package com.dranotix.tickets.util;

import java.util.Locale;

public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static boolean isFrench() {
        return Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
