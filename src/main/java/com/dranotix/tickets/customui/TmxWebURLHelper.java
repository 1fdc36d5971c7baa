package com.dranotix.tickets.customui;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.tickets.R;

/**
 * Static helper only; the private constructor prevents instances.
 */
public final class TmxWebURLHelper {

    private TmxWebURLHelper() {
    }

    /** Whether the events list offers the team's web tickets page: only when one is set. */
    public static boolean checkIfShowWebURL(Context context) {
        return !TextUtils.isEmpty(context.getString(R.string.tickets_web_url));
    }
}
