package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The Ticketmaster Ignite venue-entry integration. The Ignite SDK is not part of this build: its
 * gate opens as the config's IgniteGateUrl page.
 */
public class IgniteIntegration {

    private static Context context;

    public static void initIgniteIntegration(Context applicationContext) {
        context = applicationContext;
    }

    /** Opens the venue's entry gate; null when the config names none. */
    public static Intent gateIntent() {
        String url = TMConfigManager.get("IgniteGateUrl");
        return url == null || context == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
