/*
 * Fetches the secure tickets of one event from a Retrofit endpoint. The order IDs of the event's
 * host orders, the series ID and the NFC flag are packed into query parameters. The service
 * response is wrapped in Either.Data, and the service may return null.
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
import retrofit2.http.Path
import retrofit2.http.QueryMap

class HostTicketsFetcherRepository(private val service: Service) : TicketsFetcherRepository {

    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody?> {

        // Every failure becomes Either.Error with an empty message after being reported to the
        // shared error handler; callers get no detail back. Cancellation is passed on.
        return try {
            // The keys end in [] but each maps to a single string. Multiple IDs are comma-joined
            // into one value.
            val mapOptions = mutableMapOf<String,String>()
            val arrayOrderIds = mutableListOf<String>()
            val arrayTapOrderIds = mutableListOf<String>()
            // Orders with a null ID are skipped, so the two lists can differ in length and are not
            // aligned by position.
            eventInfo.mHostOrders?.forEach {
                it.mOrderId?.let { orderId -> arrayOrderIds.add(orderId) }
                it.mLegacyOrderId?.let { legacyOrderId -> arrayTapOrderIds.add(legacyOrderId) }
            }
            // joinToString uses ", " by default, so IDs "a" and "b" become "a, b". With no host
            // orders, the value is an empty string.
            mapOptions["orderIds[]"] = arrayOrderIds.joinToString()
            mapOptions["tapOrderIds[]"] = arrayTapOrderIds.joinToString()

            // When the event is not a series child, the literal text "null" is sent as the series
            // ID.
            var seriesId = "null"
            if(!eventInfo.tapEventId.isNullOrBlank() && eventInfo.isSeriesChild()){
                seriesId = eventInfo.tapEventId.toString()
            }

            mapOptions["tapEventIds[]"] = seriesId
            mapOptions["nfcCapableDevice"] = isNfcSupported.toString()
            Either.Data (
                data = service.getTickets(
                    globalId,
                    eventId = eventInfo.mEventId?:"",
                    mapOptions))

        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            var code = 0
            var message = ""
            // Throwables that are not Exceptions, such as Errors, keep code 0 and an empty
            // message.
            when(t) {
                is HttpException -> {
                    code = t.code()
                    message = t.message()
                }
                is Exception -> {
                    // The code comes from the cause's hashCode; a null cause yields 0.
                    code = t.cause.hashCode()
                    message = t.message ?: ""
                }
            }
            HandlerErrorResponse.handlerError.sendErrorResponse(ErrorResponse(code.toDouble(),message))
            Either.Error("")
        }
    }

    /**
     * The method suspends and the response body is nullable, so an empty body reaches callers as
     * Either.Data(null).
     */
    interface Service {
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String,
            @Path("eventId") eventId: String,
            @QueryMap options: MutableMap<String, String>
        ): TmxEventTicketsResponseBody?
    }
}
