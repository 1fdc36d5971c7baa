package com.belravel.common.android.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the app's root screen, the one its navigation returns to.
 */
public class NavigationManager {

    /**
     * Held weakly so the root activity can be collected once it is destroyed; empty until set.
     */
    private static WeakReference<Activity> rootActivity = new WeakReference<>(null);

    public static void setRootActivity(Activity activity) {
        rootActivity = new WeakReference<>(activity);
    }
}
