/*
 * Selects which event list a page shows: upcoming or past.
 */
package com.dranotix.tickets.eventlist

enum class EventsScreenType {
    UPCOMING, PAST
}
