package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the feeds' ISO 8601 timestamps and writes times for display in the device's zone.
 */
public class DateFormatter {

    /** Parses e.g. "2026-12-20T19:20:00Z" or "2026-12-20T13:20:00-06:00". */
    public static Date parseIso8601(String timestamp) throws ParseException {
        // XXX accepts "Z" and "-06:00". A new format is made per call because SimpleDateFormat is
        // not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(timestamp);
    }

    /** The time of day in the device's locale, as "7:20 PM", or "19:20" in 24-hour form. */
    public static String formatTime(Date date, boolean twentyFourHour) {
        // Uses the formatter's default zone, which is the device's.
        return new SimpleDateFormat(twentyFourHour ? "H:mm" : "h:mm a", Locale.getDefault()).format(date);
    }
}
