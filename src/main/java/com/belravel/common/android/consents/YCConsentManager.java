/*
 * Keeps one consent answer for both Firebase analytics and Google IMA. showConsentBanner asks only
 * until an answer is stored. answer stores the answered and given flags together and posts a
 * YCConsentUpdate on the RxBus. Both status getters read the same given flag, so they always
 * agree.
 */
package com.belravel.common.android.consents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.nfl.vikings.R;

/**
 * The user's consent to analytics and personalised ads: asked once through the consent banner,
 * kept in preferences, and announced with a YCConsentUpdate.
 */
public class YCConsentManager {

    private static final String PREFERENCES = "YCConsentManager";
    private static final String KEY_ANSWERED = "consent answered";
    private static final String KEY_GIVEN = "consent given";

    private static YCConsentManager instance;

    private final SharedPreferences preferences;

    /**
     * The application context keeps the singleton from holding the activity passed in.
     */
    private YCConsentManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new YCConsentManager(context);
    }

    public static YCConsentManager getInstance(Context context) {
        // Not synchronized, so racing threads may each build an instance over the same
        // preferences.
        if (instance == null)
            init(context);
        return instance;
    }

    public boolean getFirebaseAnalyticsConsentStatus() {
        // Defaults to false, so before any answer both statuses report no consent.
        return preferences.getBoolean(KEY_GIVEN, false);
    }

    public boolean getGoogleImaConsentStatus() {
        return preferences.getBoolean(KEY_GIVEN, false);
    }

    /** Asks for consent unless the user has answered already. */
    public void showConsentBanner(final Activity activity) {
        // Declining also stores an answer, so the banner does not return after either button.
        if (preferences.getBoolean(KEY_ANSWERED, false))
            return;
        Popup.actionPopup(activity, activity.getString(R.string.consent_banner_title), activity.getString(R.string.consent_banner_message),
                new Runnable() {
                    @Override
                    public void run() {
                        answer(activity, true);
                    }
                }, activity.getString(R.string.consent_banner_accept),
                new Runnable() {
                    @Override
                    public void run() {
                        answer(activity, false);
                    }
                }, activity.getString(R.string.consent_banner_decline));
    }

    private void answer(Context context, boolean given) {
        // Both flags go in one edit; apply updates memory at once and writes to disk later.
        preferences.edit().putBoolean(KEY_ANSWERED, true).putBoolean(KEY_GIVEN, given).apply();
        // Posted after the edit, so listeners calling the getters already see the new answer.
        RxBus.getInstance().post(new YCConsentUpdate(context));
    }
}
