/*
 * Stand-in for the Gigya sign-in SDK (com.gigya.android.sdk), which is not served here: a sign-in
 * service is not rebuilt. It keeps the application and settings it is given.
 */
package com.gigya.android.sdk;

import android.app.Application;

public class Gigya {

    private static Gigya instance;
    private static Application application;
    private static boolean secureActivityWindow;
    private static boolean errorReporting;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void secureActivityWindow(boolean secure) {
        secureActivityWindow = secure;
    }

    public static void setErrorReporting(boolean enabled) {
        errorReporting = enabled;
    }

    public static Gigya getInstance() {
        if (instance == null)
            instance = new Gigya();
        return instance;
    }
}
