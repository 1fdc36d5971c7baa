/*
 * Describes a user action by its type, with an optional title and analytics minor name.
 * reportAction sends it as an analytics event under the major name LOYALTY, labelled with the
 * type's enum name.
 */
package com.belravel.nba.mobile.rewards;

import android.content.Context;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * The rewards program: the user's actions that earn points.
 */
public class LoyaltyManager {

    public enum UserActionType { TWEET, SHARE_CONTENT, VIEW_ARTICLE }

    public static class UserAction {
        public final UserActionType type;
        public final String title;
        public final String analyticsMinor;

        public UserAction(UserActionType type) {
            // This form leaves title and analyticsMinor null, so its event is sent with a null
            // minor name.
            this(type, null, null);
        }

        public UserAction(UserActionType type, String title, String analyticsMinor) {
            this.type = type;
            this.title = title;
            this.analyticsMinor = analyticsMinor;
        }
    }

    public static void reportAction(Context context, UserAction action) {
        AnalyticsManager.registerEvent("LOYALTY", action.analyticsMinor, action.type.name());
    }
}
