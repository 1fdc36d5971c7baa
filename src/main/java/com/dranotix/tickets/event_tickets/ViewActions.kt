/*
 * Declares the closed set of actions a view can receive: payload-free singletons for reset, empty
 * and expired-session states, and data classes carrying loading flags, event lists, error details
 * or invite flags.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxSnackbar
import com.dranotix.tickets.eventlist.EventsData
import com.dranotix.tickets.eventlist.TmxEventListModel

/**
 * Because the class is sealed, a when expression over it can be exhaustive without an else branch.
 */
sealed class ViewActions {
    object Reset : ViewActions()
    object DisplayEmptyScreen : ViewActions()
    object ShowExpiredSession : ViewActions()
    data class DisplayErrorBanner2(val line1: String, val line2: String, val codeError: Double, val buttonType: TmxSnackbar.ButtonType, val vShift: Int) : ViewActions()
    /**
     * Generated equals and hashCode also compare callback.
     */
    data class DisplayErrorBanner(
        val errorType: ErrorBannerHelper.ErrorType,
        val statusCode: Int,
        val lastUpdatedLong: Long,
        val repeated: Boolean,
        val callback: () -> Unit
    ) : ViewActions()

    data class DisplayProgress(val isLoading: Boolean) : ViewActions()
    data class DisplayData(val events: List<TmxEventListModel.EventInfo>) : ViewActions()
    data class DisplayEventsData(val eventsData: EventsData) : ViewActions()
    data class ReportError(val isEmpty: Boolean) : ViewActions()
    data class LoadInvites(val isEventsEmpty: Boolean) : ViewActions()
}
