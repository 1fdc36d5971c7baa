/*
 * Registers four ticket-related feature resolvers with the shared YCUrlResolver instance when init
 * is called with an activity.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;

import com.belravel.integrations.ticketmaster.resolver.TMIgniteGateResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketMasterTicketsUrlResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterPreRetailResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterRetailResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class IntegrationInitializer {

    public void init(Activity activity) {
        activity.getApplication();
        // addOrOverrideFeatureResolver is used here, unlike the addFeatureResolver calls
        // elsewhere. The shared instance comes from YCUrlResolver.get(), which
        // NBAMobileApplication.onCreate sets up through YCUrlResolver.init.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterTicketsUrlResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMIgniteGateResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterRetailResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterPreRetailResolver());
    }
}
