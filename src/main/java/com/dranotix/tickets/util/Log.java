package com.dranotix.tickets.util;

/** Logging of the tickets part; a null message is logged as "null". */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        // android.util.Log rejects a null message, so every message is turned into text first.
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
