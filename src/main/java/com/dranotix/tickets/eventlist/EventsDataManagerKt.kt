/*
 * Filters event info by tab: upcoming keeps events not marked past; any other screen type keeps
 * past ones.
 */
@file:JvmName("EventsDataManagerKt")

package com.dranotix.tickets.eventlist

internal fun List<TmxEventListModel.EventInfo>.getEventsFilteredBy(screenType: EventsScreenType): List<TmxEventListModel.EventInfo> {
    val isUpcoming = screenType == EventsScreenType.UPCOMING
    return this.filterTo(ArrayList()) { it.mIsPastEvent != isUpcoming }
}
