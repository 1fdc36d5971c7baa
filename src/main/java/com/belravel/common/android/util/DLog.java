package com.belravel.common.android.util;

import android.util.Log;

/**
 * The app's debug log: verbose lines under a tag, "DLog" when none is given.
 */
public class DLog {

    private static final String TAG = "DLog";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of handing null to Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
