package com.belravel.common.android.analytics;

import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Adobe analytics (the Adobe SDK is not served): analytics are on, and each call only
 * logs, with the context variables it would carry.
 */
public class AdobeManager {

    private static final String TAG = "AdobeManager";

    /**
     * Always true here; nothing in this class turns it off.
     */
    public static boolean ADOBE_ENABLED = true;

    private static Mode currentMode;

    /** Told when the Adobe visitor parameters for a web page's url are ready. */
    public interface AdobeAsyncListener {
        void adobeAsyncComplete();
    }

    public static void trackSplashShown() {
        // The mode shows as null until setCurrentMode is called. The context is a copy, so logging
        // holds no lock.
        DLog.v(TAG, "splash shown, mode " + (currentMode == null ? null : currentMode.getId()) + ", context " + ContextVariables.getContextData());
    }

    public static void setCurrentMode(Mode mode) {
        currentMode = mode;
    }

    /** The visitor's "adobe_mc" link parameter, URL-encoded; empty without the Adobe SDK. */
    public static String getParsedAdobeMCUrlParam() {
        // Always empty, so callers appending it leave the url unchanged.
        return "";
    }

    /** The context variables that go with each tracking call. */
    public static class ContextVariables {

        private static final Map<String, String> contextData = new HashMap<>();

        /** The signed-in NFLID account's variables (gigyaUID, hashedEmail, ...), replacing the last account's. */
        public static synchronized void setNflIdAccountVars(Map<String, String> accountVars) {
            // Cleared first so variables the last account had and this one lacks do not linger.
            contextData.clear();
            contextData.putAll(accountVars);
        }

        public static synchronized Map<String, String> getContextData() {
            // Returns a copy, so callers can neither change the shared map nor iterate it while
            // another thread replaces it.
            return new HashMap<>(contextData);
        }
    }
}
