package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.FeatureResolver;
import com.belravel.integrations.ticketmaster.IgniteIntegration;

/**
 * yc://feature/TM_IGNITE_GATE: the venue's entry gate.
 */
public class TMIgniteGateResolver extends FeatureResolver {

    public TMIgniteGateResolver() {
        super("TM_IGNITE_GATE");
    }

    @Override
    public Intent intentForUrl(YCUrl url, Context context) {
        return IgniteIntegration.gateIntent();
    }
}
