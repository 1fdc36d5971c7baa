/*
 * The ticket-details view that TmxTicketDetailsPresenter drives, both to show a ticket and to
 * report the screen.
 */
package com.dranotix.tickets.event_tickets.details;

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;

public interface TmxTicketDetailsContract {

    interface View {
        void sendTicketDetailsScreenShownAnalytics(String eventId);

        void displayTicketDetails(TmxEventTicketsResponseBody.EventTicket eventTicket);
    }
}
