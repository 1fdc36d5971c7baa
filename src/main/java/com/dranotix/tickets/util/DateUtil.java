package com.dranotix.tickets.util;

import android.content.Context;
import android.text.format.DateUtils;

public final class DateUtil {

    private DateUtil() {
    }

    /** How long ago, as text, e.g. "30 seconds ago" for 30000 ms. */
    public static String makeIntervalTimeText(Context context, long passedMillis) {
        long now = System.currentTimeMillis();
        // Turns the elapsed time back into a moment before now. Seconds are the finest unit shown.
        return DateUtils.getRelativeTimeSpanString(now - passedMillis, now, DateUtils.SECOND_IN_MILLIS).toString();
    }
}
