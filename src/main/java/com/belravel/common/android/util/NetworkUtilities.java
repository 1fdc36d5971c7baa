package com.belravel.common.android.util;

import java.net.URL;

/**
 * Helpers for the urls the app's web pages open.
 */
public class NetworkUtilities {

    /** The decoded value of the url's query parameter, or null when the url or the parameter is missing. */
    public static String getQueryParameterValue(URL url, String key) {
        // Parsed by YCUrl, so a key given twice yields its last value.
        return url == null ? null : new YCUrl(url.toString()).getQueryParameter(key);
    }
}
