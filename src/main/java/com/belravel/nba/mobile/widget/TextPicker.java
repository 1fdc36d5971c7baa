/*
 * Shows a modal dialog holding a wheel of text options and reports the chosen string back through
 * a listener. The constructor only stores the activity, the option list and the listener.
 * showTextPicker inflates the picker layout and maps each option to one wheel index. Both buttons
 * later read the wheel's current index and look it up in the same list, so the list must not
 * shrink between showing the dialog and pressing a button.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nfl.vikings.R;

import java.util.ArrayList;
import java.util.List;

public class TextPicker {

    private Activity activity;
    private List<String> options = new ArrayList<>();
    private TextPickerDialogListener listener;

    public TextPicker(Activity activity, List<String> options, TextPickerDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.options = options;
    }

    public void showTextPicker() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.TextPicker);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.text_picker, null);
        alertDialogBuilder.setView(dialogView);

        final NumberPicker numberPicker = dialogView.findViewById(R.id.text_string_picker);
        numberPicker.setMinValue(0);
        // Indexes run from 0 to size - 1, one per option; with three options the wheel spans 0..2
        // and index 1 shows options.get(1).
        numberPicker.setMaxValue(options.size() - 1);
        // With wrapping off, scrolling stops at the first and last option instead of cycling
        // round.
        numberPicker.setWrapSelectorWheel(false);

        // The displayed strings replace the numeric labels, so the wheel shows text while getValue
        // still returns the index used for lookups below.
        numberPicker.setDisplayedValues(options.toArray(new String[0]));

        alertDialogBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
            Log.d("TextPicker", "onClick: " + options.get(numberPicker.getValue()));
            // The listener may be null; in that case the choice is only logged.
            if (listener != null) {
                listener.onSelection(options.get(numberPicker.getValue()));
            }
        });

        alertDialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> {
            Log.d("TextPicker", "onCancellation");
            if (listener != null) {
                // Cancellation still passes the string the wheel shows at that moment, so the
                // listener can tell which option was on screen when the user backed out.
                listener.onCancellation(options.get(numberPicker.getValue()));
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
