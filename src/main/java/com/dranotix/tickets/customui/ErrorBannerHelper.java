/*
 * Builds error banners as TmxSnackbar instances over a given view group and keeps "last updated"
 * timestamps for them. makeErrorBanner combines three derived parts: a message chosen by ErrorType
 * with an optional "check later" suffix, a last-update line built from a timestamp, and a button
 * type. Timestamps live in one private SharedPreferences file, keyed by the PREF_ constants.
 * logLastUpdate writes them and getLastUpdate reads them back. Until a key has been logged,
 * getLastUpdate returns 0, which the banner shows as the "never" text.
 */
package com.dranotix.tickets.customui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dranotix.tickets.R;
import com.dranotix.tickets.util.Log;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ErrorBannerHelper {

    /**
     * Keys accepted by logLastUpdate and getLastUpdate; each key holds its own epoch-millisecond
     * timestamp.
     */
    public static final String PREF_LAST_PREFETCH_UPDATED = "prefetch_last_updated";
    public static final String PREF_LAST_EVENTS_UPDATED = "events_last_updated";

    /**
     * Name of the private SharedPreferences file that both timestamp methods open.
     */
    private static final String BANNER_PREFS = "ErrorBannerPrefStorage";
    private static final String TAG = ErrorBannerHelper.class.getSimpleName();

    /**
     * Enum for Error Banner types
     */
    public enum ErrorType {
        ERROR_BANNER_GET_EVENTS_FAILED,
        ERROR_BANNER_PREFETCH_ALL,
        ERROR_BANNER_PREFETCH_PARTIAL,
        ERROR_BANNER_GET_TICKETS_FAILED,
        ERROR_BANNER_GET_POSTING_TRANSFER_FAILED,
        ERROR_BANNER_NO_CONNECTION
    }


    /**
     * Method for creating error banner with value of Tmx snackbar
     *
     * @param errorType      The TYPE of the error.
     * @param statusCode     The status code shown as the error code, 0 for none
     * @return A Tmx snackbar, or null when the base view is null
     */
    public static TmxSnackbar makeErrorBanner(ViewGroup baseView,
                                              ErrorType errorType,
                                              int statusCode,
                                              long lastUpdated,
                                              boolean checkLater,
                                              Function0<Unit> onActionClick,
                                              int topMarginDp) {

        // A null base view yields a null banner rather than an exception, so callers must tolerate
        // null; dismissErrorBanner already does.
        if (baseView == null) {
            Log.e(TAG, "Cannot display error errorBanner with type " + errorType
                    + " base view is null");
            return null;
        }

        Log.d(TAG, "Banner(Events): " + errorType);
        // With checkLater set the button is OK whatever the type, so GET_EVENTS_FAILED with
        // checkLater shows OK instead of the RETRY that makeErrorBannerButton would pick.
        return TmxSnackbar.make(baseView,
                makeLastUpdateText(lastUpdated, baseView.getContext()),
                makeErrorBannerText(errorType, baseView.getContext().getApplicationContext(), checkLater),
                statusCode,
                checkLater ? TmxSnackbar.ButtonType.BUTTON_OK : makeErrorBannerButton(errorType),
                topMarginDp,
                onActionClick);

    }

    public static void dismissErrorBanner(TmxSnackbar errorBanner) {
        if (errorBanner != null) {
            errorBanner.dismiss();
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds; apply() writes to disk in the
     * background, but getLastUpdate sees the new value at once.
     */
    public static void logLastUpdate(@NonNull Context context, @NonNull String prefItem) {
        final SharedPreferences pref = context.getSharedPreferences(BANNER_PREFS, Context.MODE_PRIVATE);
        pref.edit().putLong(prefItem, System.currentTimeMillis()).apply();
    }

    public static long getLastUpdate(@NonNull Context context, @NonNull String prefItem){
        final SharedPreferences pref = context.getSharedPreferences(BANNER_PREFS, Context.MODE_PRIVATE);
        // Returns 0 for a key that was never logged, and makeLastUpdateText treats 0 as "never
        // updated".
        return pref.getLong(prefItem, 0);
    }

    private static String makeErrorBannerText(final ErrorType errorType, final Context context,
                                              final boolean checkLater) {
        String errorText;
        switch (errorType) {
            case ERROR_BANNER_GET_EVENTS_FAILED:
                errorText = context.getString(R.string.tickets_banner_get_events_failed);
                break;
            case ERROR_BANNER_PREFETCH_ALL:
                errorText = context.getString(R.string.tickets_banner_prefetch_failed);
                break;
            case ERROR_BANNER_PREFETCH_PARTIAL:
                errorText = context.getString(R.string.tickets_banner_prefetch_partial);
                break;
            case ERROR_BANNER_GET_TICKETS_FAILED:
                errorText = context.getString(R.string.tickets_banner_get_tickets_failed);
                break;
            case ERROR_BANNER_GET_POSTING_TRANSFER_FAILED:
                errorText = context.getString(R.string.tickets_banner_get_postingstransfer_failed);
                break;
            case ERROR_BANNER_NO_CONNECTION:
                errorText = context.getString(R.string.tickets_banner_no_connection);
                break;
            // Reached only if a constant is added without its own case; this text is a literal,
            // not a localized resource.
            default:
                errorText = "Fetch successful";
        }

        if (checkLater) {
            // The suffix is appended without any separator added here, so any spacing must come
            // from the resource text.
            errorText += context.getString(R.string.tickets_banner_check_later);
        }

        return errorText;
    }

    private static String makeLastUpdateText(final long lastUpdate, final Context context) {
        String timeText;
        // A value of 0 is the sentinel from getLastUpdate for a key with no stored time.
        if (lastUpdate != 0) {
            // The Date getters below read fields in the device's default time zone, so "today"
            // means the local calendar day; a timestamp from 23:50 yesterday shows as a date even
            // if it is only minutes old.
            Date lastUpdateDate = new Date(lastUpdate);
            Date now = new Date();
            // A timestamp from today shows a time; any other day shows a date.
            if (lastUpdateDate.getDate() != now.getDate() || lastUpdateDate.getMonth() != now.getMonth()
                    || lastUpdateDate.getYear() != now.getYear()) {
                timeText = context.getString(R.string.tickets_last_updated_on,
                        DateFormat.format("yyyy-MM-dd", lastUpdateDate).toString());
            } else {
                // "hh:mm a" gives a 12-hour time with an AM/PM marker, for example 02:05 PM.
                timeText = context.getString(R.string.tickets_last_updated_at,
                        DateFormat.format("hh:mm a", lastUpdateDate).toString());
            }
        } else {
            timeText = context.getString(R.string.tickets_last_updated_never);
        }
        return timeText;
    }

    /**
     * @param type Error type
     * @return TmxSnackbar.ButtonType to clear or retry based off error type
     */
    private static TmxSnackbar.ButtonType makeErrorBannerButton(ErrorType type) {
        TmxSnackbar.ButtonType buttontype;
        switch (type) {

            // Only these two types get an OK button; every other type gets RETRY.
            case ERROR_BANNER_PREFETCH_PARTIAL:
            case ERROR_BANNER_NO_CONNECTION:
                buttontype = TmxSnackbar.ButtonType.BUTTON_OK;
                break;
            default:
                buttontype = TmxSnackbar.ButtonType.BUTTON_RETRY;
                break;
        }
        return buttontype;
    }

}
