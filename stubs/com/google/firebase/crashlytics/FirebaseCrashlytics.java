/*
 * Stand-in for Firebase Crashlytics, which is not served here: while collection is enabled, its
 * log lines and recorded exceptions go to the device log; nothing is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Held in memory only; Firebase keeps it across launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled)
            Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled)
            Log.e(TAG, "recorded", throwable);
    }
}
