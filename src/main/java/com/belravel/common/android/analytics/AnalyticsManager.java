package com.belravel.common.android.analytics;

import android.content.Context;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;

import java.util.UUID;

/**
 * The app's own analytics: events named by screen (major, minor) and event, for the current team.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static final String PREFERENCES = "AnalyticsManager";
    private static final String KEY_ANALYTICS_ID = "analytics id";

    private static String teamId;

    public static void setTeamId(String id) {
        teamId = id;
    }

    public static void registerEvent(String major, String minor, String event) {
        DLog.v(TAG, "team " + teamId + ": " + major + " / " + minor + " / " + event);
    }

    /** This install's analytics id, made once. */
    public static String getAnalyticsId() {
        android.content.SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ANALYTICS_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ANALYTICS_ID, id).apply();
        }
        return id;
    }
}
