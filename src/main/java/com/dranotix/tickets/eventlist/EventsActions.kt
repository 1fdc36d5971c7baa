/*
 * Sealed set of event-list actions: update one event, replace all event tickets (either may be
 * null), or start.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody

sealed class EventsActions {
    data class UpdateEvent(val eventInfo: TmxEventListModel.EventInfo?) : EventsActions()
    data class UpdateAllEvents(val events: List<TmxEventTicketsResponseBody.EventTicket>?) : EventsActions()
    object Start : EventsActions()
}
