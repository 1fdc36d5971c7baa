package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;

/**
 * yc://feature/TICKETS: the signed-in member's tickets ("My Events"); the team's ticket account
 * page when no member is signed in.
 */
public class TicketMasterTicketsUrlResolver extends TMConfigUrlResolver {

    public TicketMasterTicketsUrlResolver() {
        super("TICKETS", "TicketsUrl");
    }

    @Override
    public Intent intentForUrl(YCUrl url, Context context) {
        // When the tickets SDK gives no intent, the config's TicketsUrl page opens instead. The
        // result is null when that page is missing too.
        Intent events = TicketsSDKSingleton.INSTANCE.getEventsIntent(context);
        return events != null ? events : super.intentForUrl(url, context);
    }
}
