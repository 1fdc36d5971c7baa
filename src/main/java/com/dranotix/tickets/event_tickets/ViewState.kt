/*
 * Defines a closed set of screen states, each either a payload-free singleton or a data class
 * carrying the values needed to render it.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxSnackbar
import com.dranotix.tickets.eventlist.EventsData
import com.dranotix.tickets.eventlist.TmxEventListModel

/**
 * Being sealed, a when over ViewState can cover every subtype without an else branch.
 */
sealed class ViewState {

        /**
         * Objects carry no fields, so each is one shared instance.
         */
        object Reset : ViewState()

        object DisplayEmptyScreen : ViewState()

        data class DisplayData(
                val events: List<TmxEventListModel.EventInfo>
        ) : ViewState()

        /**
         * eventsData is nullable, so consumers must handle a missing payload.
         */
        data class DisplayEventsData(val eventsData : EventsData?): ViewState()

        data class DisplayProgress(
                val isLoading: Boolean
        ) : ViewState()

        data class LoadInvites(
                val isEventsEmpty: Boolean
        ) : ViewState()

        data class ReportError(
                val isEmpty: Boolean
        ) : ViewState()


        object ShowExpiredSession : ViewState()

        /**
         * Data-class equality compares callback by reference, so two banners with equal fields but
         * different lambdas are unequal.
         */
        data class DisplayErrorBanner(
                val errorType : ErrorBannerHelper.ErrorType,
                val statusCode: Int,
                val lastUpdatedLong : Long,
                val repeated : Boolean,
                val callback: () -> Unit
        ) : ViewState()

        data class DisplayErrorBanner2(
                val line1 : String,
                val line2: String,
                val codeError: Double,
                val buttonType: TmxSnackbar.ButtonType,
                val vShift: Int
        ) : ViewState()
    }
