package com.belravel.integrations.ticketmaster;

import android.content.Context;

/**
 * The Ticketmaster Ignite venue-entry integration. The Ignite SDK is not part of this build: there is
 * nothing to set up, and its gate opens as the config's IgniteGateUrl page (TMIgniteGateResolver).
 */
public class IgniteIntegration {

    /**
     * Does nothing, so calling it at startup has no effect.
     */
    public static void initIgniteIntegration(Context applicationContext) {
    }
}
