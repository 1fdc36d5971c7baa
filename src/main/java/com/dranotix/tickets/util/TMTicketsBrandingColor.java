/*
 * Resolves the branding header colour resource for a context; the status bar and theme helpers use
 * it.
 */
package com.dranotix.tickets.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dranotix.tickets.R;

public final class TMTicketsBrandingColor {

    private TMTicketsBrandingColor() {
    }

    public static int getHeaderColor(Context context) {
        return ContextCompat.getColor(context, R.color.tickets_branding_header);
    }
}
