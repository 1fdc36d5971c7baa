/*
 * Copies an event-list item's id, name and optional date-time into an Event.
 */
package com.dranotix.tickets.util

import com.dranotix.tickets.Event
import com.dranotix.tickets.eventlist.TmxEventListResponseBody

fun TmxEventListResponseBody.TmEvent.toPresenceEvent(): Event =
    Event(mEventId, mEventName, mEventDate?.mDateTime)
