/*
 * Builds and shows alert dialogs. Every public entry point funnels into show(), which each one
 * passes cancelable true except forcedPopup. show adds only the buttons whose label isn't null and
 * wraps each action, so a null action just closes the dialog. The Handler overload posts the call,
 * so code off the main thread can show a dialog through a main-thread handler.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialogs: a title, a message and up to three buttons (positive, negative, neutral),
 * each running its action, if any, when pressed. A forced popup can't be dismissed otherwise.
 */
public class Popup {

    public static AlertDialog popup(Context context, String title, String message) {
        // The single button carries the platform's OK label and no action, so pressing it only
        // dismisses the dialog.
        return show(context, true, title, message, null, context.getString(android.R.string.ok), null, null, null, null);
    }

    public static AlertDialog actionPopup(Context context, String title, String message, Runnable action, String button) {
        return show(context, true, title, message, action, button, null, null, null, null);
    }

    /** Shows the popup from the handler's thread. */
    public static void actionPopup(final Context context, Handler handler, final String title, final String message, final Runnable action, final String button) {
        // The dialog is built when the handler runs the post, on that handler's thread. The call
        // returns at once and gives back no dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {
                actionPopup(context, title, message, action, button);
            }
        });
    }

    public static AlertDialog actionPopup(Context context, String title, String message, Runnable positiveAction, String positiveButton,
                                          Runnable negativeAction, String negativeButton) {
        return show(context, true, title, message, positiveAction, positiveButton, negativeAction, negativeButton, null, null);
    }

    public static AlertDialog actionPopup(Context context, String title, String message, Runnable positiveAction, String positiveButton,
                                          Runnable negativeAction, String negativeButton, Runnable neutralAction, String neutralButton) {
        return show(context, true, title, message, positiveAction, positiveButton, negativeAction, negativeButton, neutralAction, neutralButton);
    }

    public static AlertDialog forcedPopup(Context context, String title, String message, Runnable positiveAction, String positiveButton,
                                          Runnable negativeAction, String negativeButton, Runnable neutralAction, String neutralButton) {
        // With cancelable false, back presses and outside taps don't dismiss the dialog, so only a
        // button press closes it.
        return show(context, false, title, message, positiveAction, positiveButton, negativeAction, negativeButton, neutralAction, neutralButton);
    }

    private static AlertDialog show(Context context, boolean cancelable, String title, String message, Runnable positiveAction, String positiveButton,
                                    Runnable negativeAction, String negativeButton, Runnable neutralAction, String neutralButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        // A null label leaves that button out, and its action with it. For example, actionPopup
        // with a null negativeButton shows only the positive button.
        if (positiveButton != null)
            builder.setPositiveButton(positiveButton, listener(positiveAction));
        if (negativeButton != null)
            builder.setNegativeButton(negativeButton, listener(negativeAction));
        if (neutralButton != null)
            builder.setNeutralButton(neutralButton, listener(neutralAction));
        return builder.show();
    }

    private static DialogInterface.OnClickListener listener(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A button with no action still dismisses the dialog, as alert dialog buttons do
                // by default.
                if (action != null)
                    action.run();
            }
        };
    }
}
