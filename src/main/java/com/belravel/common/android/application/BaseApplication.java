package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belravel.common.integration.util.URLResolver;

/**
 * The app's Application base: loads the config when the process starts, holds the link resolver,
 * tells the foreground activity of configuration changes, and declares the app's customizations.
 */
public abstract class BaseApplication extends Application {

    /** Is told of the configuration changes the application receives. */
    public interface ActivityConfigurationChangeListener {
        void onActivityConfigurationChanged(Configuration newConfig);
    }

    public static URLResolver urlResolver;

    private static BaseApplication instance;
    private static ActivityConfigurationChangeListener configurationChangeListener;

    public BaseApplication() {
        // Set in the constructor, before onCreate, so getInstance() already works while content
        // providers are created. It holds the last instance constructed.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static void setActivityConfigurationChangeListener(ActivityConfigurationChangeListener listener) {
        // Only one listener is kept. A new one replaces the last, and null removes it.
        configurationChangeListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() and before anything a subclass does after its own
        // super.onCreate() call.
        loadConfig();
    }

    /** Loads the app's config; runs at the start of onCreate. */
    public void loadConfig() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configurationChangeListener != null)
            configurationChangeListener.onActivityConfigurationChanged(newConfig);
    }

    public abstract boolean hideTurnerVideos();

    public abstract boolean includeScheduleDownloadOnCalendarActivity();

    public abstract boolean includeScheduelDownloadOnScheduleActivity();

    public abstract boolean noTabsOnPlayerStatsPage();

    public abstract boolean hideHeadlineArea(int position);

    public abstract boolean useStandingsDivider();

    public abstract boolean showAllGamesInHomeFragment();

    public abstract Intent getOnboardingIntent(Context context);

    public abstract boolean onboardingNeedsShown();

    public abstract String getSSOPasswordNextButtonText();
}
