package com.belravel.integrations.ticketmaster.resolver;

/**
 * yc://feature/TICKETS: the team's ticket account (My Events).
 */
public class TicketMasterTicketsUrlResolver extends TMConfigUrlResolver {

    public TicketMasterTicketsUrlResolver() {
        super("TICKETS", "TicketsUrl");
    }
}
