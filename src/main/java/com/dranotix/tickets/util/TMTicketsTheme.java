package com.dranotix.tickets.util;

import android.graphics.Color;

/** DARK draws dark text and icons on a light header, LIGHT the reverse. */
public enum TMTicketsTheme {
    LIGHT(Color.WHITE),
    DARK(Color.BLACK);

    /**
     * The text and icon colour for this theme: white for LIGHT, black for DARK.
     */
    private final int mColor;

    TMTicketsTheme(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
