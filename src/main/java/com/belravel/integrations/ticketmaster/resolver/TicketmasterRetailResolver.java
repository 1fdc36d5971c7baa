/*
 * Opens the sales page stored under RetailUrl in the Ticketmaster config.
 */
package com.belravel.integrations.ticketmaster.resolver;

/**
 * yc://feature/TM_RETAIL: ticket sales.
 */
public class TicketmasterRetailResolver extends TMConfigUrlResolver {

    public TicketmasterRetailResolver() {
        super("TM_RETAIL", "RetailUrl");
    }
}
