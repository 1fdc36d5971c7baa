/*
 * Fetches an event's secure tickets through a Retrofit service and wraps the outcome in Either,
 * with the response body as Data on success or an Error after the failure has been passed to
 * HandlerErrorResponse.handlerError. The nested Service interface declares the GET request: the
 * global user id goes in a header, the event id in the path and the NFC flag in a query parameter,
 * and a fixed isArchtics header is added. Only the event id is read from eventInfo, and
 * coroutineScope is not used here.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.common.ErrorResponse
import com.dranotix.tickets.common.HandlerErrorResponse
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.util.Either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException

class ArchticsTicketsFetcherRepository(
        private val service: Service
) : TicketsFetcherRepository {

    /**
     * Any throwable from the request is caught and reported, so this never throws to the caller;
     * only cancellation is passed on.
     */
    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {
        return try {
            // A null event id becomes an empty path segment instead of stopping the request.
            val eventId = eventInfo.mEventId ?: ""
            Either.Data(service.getTickets(globalId, eventId, isNfcSupported))

        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            var code = 0
            // Every Exception is handled by the second branch, so else is reached only for a
            // Throwable that is not an Exception, which is reported with code 0 and an empty
            // message.
            val message: String = when (exception) {
                is HttpException -> {
                    // For an HTTP failure the code is the status and the message is its reason
                    // text, so a 404 is reported as 404.0.
                    code = exception.code()
                    exception.message()
                }

                is IOException, is Exception -> {
                    // The code here is the hash code of the cause, or 0 when there is no cause, so
                    // it is not a status code.
                    code = exception.cause?.hashCode() ?: 0
                    exception.message ?: ""
                }
                else -> ""
            }

            HandlerErrorResponse.handlerError.sendErrorResponse(ErrorResponse(code.toDouble(), message))
            // The error value is always empty, and the details reach only the error handler.
            Either.Error("")
        }
    }

    interface Service {

        @GET("events/securetickets/{eventId}.json")
        @Headers("isArchtics: true")
        suspend fun getTickets(
                @Header("X-Tmx-Global-User-Id") globalId: String,
                @Path("eventId") eventId: String,
                @Query("nfcCapableDevice") nfcCapableDevice: Boolean
        ): TmxEventTicketsResponseBody

    }


}
