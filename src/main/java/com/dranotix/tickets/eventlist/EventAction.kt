/*
 * Event list actions: a tab change with optional data, or resetting tab titles.
 */
package com.dranotix.tickets.eventlist

sealed class EventAction {
    data class OnTabChanged(val screenType: EventsScreenType, val eventsData: EventsData?) :
        EventAction()

    data class OnTabTitlesReset(val screenType: EventsScreenType) : EventAction()
}
