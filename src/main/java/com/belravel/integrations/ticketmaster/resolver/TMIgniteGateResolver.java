/*
 * Opens the gate page stored under IgniteGateUrl in the Ticketmaster config.
 */
package com.belravel.integrations.ticketmaster.resolver;

/**
 * yc://feature/TM_IGNITE_GATE: the venue's entry gate.
 */
public class TMIgniteGateResolver extends TMConfigUrlResolver {

    public TMIgniteGateResolver() {
        super("TM_IGNITE_GATE", "IgniteGateUrl");
    }
}
