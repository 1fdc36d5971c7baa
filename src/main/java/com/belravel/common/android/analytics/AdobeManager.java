package com.belravel.common.android.analytics;

import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.util.DLog;

/**
 * The app's Adobe analytics. The Adobe SDK is not part of this build, so ADOBE_ENABLED stays
 * false and the calls only log.
 */
public class AdobeManager {

    private static final String TAG = "AdobeManager";

    public static boolean ADOBE_ENABLED = false;

    private static Mode currentMode;

    public static void trackSplashShown() {
        DLog.v(TAG, "splash shown, mode " + (currentMode == null ? null : currentMode.getId()));
    }

    public static void setCurrentMode(Mode mode) {
        currentMode = mode;
    }

    /** The visitor's "adobe_mc" link parameter, URL-encoded; empty without the Adobe SDK. */
    public static String getParsedAdobeMCUrlParam() {
        return "";
    }
}
