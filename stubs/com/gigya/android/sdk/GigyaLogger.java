/*
 * Stand-in for the Gigya SDK's logger (com.gigya.android.sdk), which is not served here: it keeps
 * its settings.
 */
package com.gigya.android.sdk;

import android.app.Application;

public class GigyaLogger {

    private static boolean debugMode;
    private static Application smartLogApplication;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void enableSmartLog(Application application) {
        smartLogApplication = application;
    }
}
