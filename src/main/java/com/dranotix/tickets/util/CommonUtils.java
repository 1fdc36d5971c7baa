package com.dranotix.tickets.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.tickets.R;
import com.dranotix.tickets.common.TmxAlertMessageResponseObject;

import java.util.List;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** The team's name as the account manager's URLs know it. */
    public static String getTeamName(Context context) {
        return context.getString(R.string.tickets_team_name);
    }

    /** Whether the tickets part runs inside the ticketing company's own app rather than a team's. */
    public static boolean checkIfTmApp(Context context) {
        // A null context counts as not the company's app instead of failing.
        return context != null && context.getResources().getBoolean(R.bool.tickets_is_tm_app);
    }

    public static void changeStatusBarColor(Window window, Activity activity) {
        // Without an activity, the window keeps its current colour.
        if (activity != null) {
            window.setStatusBarColor(TMTicketsBrandingColor.getHeaderColor(activity));
        }
    }

    /**
     * Shows the server's alert messages in one dialog; a message without a title takes
     * defaultTitle.
     */
    public static void processTmxAlertMessages(Context context, List<TmxAlertMessageResponseObject> alertMessages, String defaultTitle) {
        // A null context or list shows nothing, and so does an empty list.
        if (context == null || alertMessages == null) {
            return;
        }
        // Each message gets its own dialog, and each show() adds another on screen. The OK button
        // has no listener, so it only closes that dialog.
        for (TmxAlertMessageResponseObject alert : alertMessages) {
            new AlertDialog.Builder(context, R.style.TMTicketsBrandingColorDialogStyle)
                    .setTitle(TextUtils.isEmpty(alert.mTitle) ? defaultTitle : alert.mTitle)
                    .setMessage(alert.mMessage)
                    .setPositiveButton(R.string.tickets_okay, null)
                    .show();
        }
    }
}
