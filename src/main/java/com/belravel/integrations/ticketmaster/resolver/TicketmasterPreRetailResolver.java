/*
 * Opens the presale page stored under PreRetailUrl in the Ticketmaster config.
 */
package com.belravel.integrations.ticketmaster.resolver;

/**
 * yc://feature/TM_PRE_RETAIL: ticket presales.
 */
public class TicketmasterPreRetailResolver extends TMConfigUrlResolver {

    public TicketmasterPreRetailResolver() {
        super("TM_PRE_RETAIL", "PreRetailUrl");
    }
}
