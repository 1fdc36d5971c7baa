package com.dranotix.tickets.util;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

public final class TMTicketsThemeUtil {

    private TMTicketsThemeUtil() {
    }

    /** The theme that keeps text readable on the branding header colour. */
    public static TMTicketsTheme getTheme(Context context) {
        // Luminance runs from 0 to 1. White (1) picks DARK and black (0) picks LIGHT; exactly 0.5
        // picks LIGHT.
        return ColorUtils.calculateLuminance(TMTicketsBrandingColor.getHeaderColor(context)) > 0.5
                ? TMTicketsTheme.DARK : TMTicketsTheme.LIGHT;
    }
}
