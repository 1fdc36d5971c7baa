package com.belravel.nba.mobile.util;

/**
 * Hears the outcome of a TextPicker: the string chosen on OK, or the one under the wheel on CANCEL.
 */
public interface TextPickerDialogListener {

    void onSelection(String value);

    /**
     * Gets the value under the wheel, even though the user chose nothing.
     */
    void onCancellation(String value);
}
