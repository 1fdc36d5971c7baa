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

    /**
     * Null until setTeamId is called; until then the logs show "team null".
     */
    private static String teamId;

    /** The analytics session of this run of the app. */
    public static Session currentSession = new Session();

    /** A run of the app, which the actions registered in it belong to. */
    public static class Session {

        /**
         * A fresh random id for each Session. currentSession is made when the class loads, so this
         * is one id per process unless it is replaced.
         */
        public final String id = UUID.randomUUID().toString();

        public AnalyticsAction getEvent(AnalyticsAction.ActionType type, String major, String minor, String title, String reference) {
            return new AnalyticsAction(id, type, major, minor, title, reference);
        }
    }

    public static void setTeamId(String id) {
        teamId = id;
    }

    public static void registerEvent(String major, String minor, String event) {
        DLog.v(TAG, "team " + teamId + ": " + major + " / " + minor + " / " + event);
    }

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    public static void registerAction(AnalyticsAction action) {
        DLog.v(TAG, "session " + action.sessionId + ", team " + teamId + ": " + action.major + " / " + action.minor + " / " + action.type
                + " / " + action.title + (action.reference == null ? "" : " / " + action.reference));
    }

    /** This install's analytics id, made once. */
    public static String getAnalyticsId() {
        // Needs the BaseApplication to have been constructed; before that getInstance() returns
        // null.
        android.content.SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ANALYTICS_ID, null);
        // The first call makes and stores the id. apply() writes in the background, but later
        // reads in the same process already see the value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ANALYTICS_ID, id).apply();
        }
        return id;
    }
}
