package com.dranotix.tickets.ticketssdk;

/** Implemented by a host activity that acts when the member's session has expired. */
public interface SessionExpiredHandler {
    /**
     * TicketsActivity answers this by finishing itself.
     */
    void onSessionExpired();
}
