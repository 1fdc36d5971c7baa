/*
 * Each implementation fetches tickets from one backend; fetchTickets suspends and returns an
 * Either of a String error or a body that may itself be null.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.util.Either
import kotlinx.coroutines.CoroutineScope

/** Fetches an event's tickets from one ticketing backend. */
interface TicketsFetcherRepository {
    suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody?>
}
