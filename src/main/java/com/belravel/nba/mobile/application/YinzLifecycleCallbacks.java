package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * An application that follows the home screen's lifecycle.
 */
public interface YinzLifecycleCallbacks {

    /**
     * Called from the home screen's onCreate, with the state it saved.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Receives the home screen's activity results; requestCode tells which request each one
     * answers.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** @return whether the application handled the back press */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);
}
