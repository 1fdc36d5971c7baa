package com.dranotix.tickets;

import java.util.List;

/** Told of the member's events each time the event list is loaded. */
public interface TicketsOrderDelegate {
    /**
     * Gets the whole list each time it loads, not only the changes.
     */
    void didUpdateEvents(List<Event> events);
}
