/*
 * Pairs upcoming and past event data; either side may be null.
 */
package com.dranotix.tickets.eventlist

data class EventsData(
    val upcomingEvents: EventData?,
    val pastEvents: EventData?
)
