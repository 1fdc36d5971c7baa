/*
 * Final fields for the ticket to show and the column count, which the presenter reads and returns
 * unchanged.
 */
package com.dranotix.tickets.event_tickets.details;

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;

class TmxTicketDetailsModel {

    final TmxEventTicketsResponseBody.EventTicket mEventTicket;
    final int mColumnCount;

    TmxTicketDetailsModel(TmxEventTicketsResponseBody.EventTicket eventTicket, int columnCount) {
        mEventTicket = eventTicket;
        mColumnCount = columnCount;
    }
}
