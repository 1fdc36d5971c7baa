/*
 * Closed set of requests to load or refresh the events list.
 */
package com.dranotix.tickets.event_tickets

sealed class PresenterActions {
    object LoadEvents : PresenterActions()
    /**
     * Both refresh requests carry the device connectivity flag.
     */
    data class ForceEventsRefresh(val isDeviceConnected: Boolean) : PresenterActions()
    data class RefreshEventsList(val isDeviceConnected: Boolean) : PresenterActions()
}
