/*
 * Closed set of presenter states that mirror each action, plus Idle.
 */
package com.dranotix.tickets.event_tickets

sealed class PresenterState {
    /**
     * Idle is the only state without a matching action.
     */
    object Idle : PresenterState()
    object LoadEvents : PresenterState()
    data class ForceEventsRefresh(val isDeviceConnected: Boolean) : PresenterState()
    data class RefreshEventsList(val isDeviceConnected: Boolean) : PresenterState()
}
