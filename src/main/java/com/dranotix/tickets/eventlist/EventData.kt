/*
 * Pairs a list of event infos with the screen type they belong to.
 */
package com.dranotix.tickets.eventlist

data class EventData(val events: List<TmxEventListModel.EventInfo>, val screenType: EventsScreenType)
