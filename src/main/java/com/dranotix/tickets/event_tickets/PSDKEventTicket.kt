/*
 * Immutable value record for one event ticket, grouping event, seat, order, delivery, transfer and
 * print details, compared by value as a data class.
 */
package com.dranotix.tickets.event_tickets

/**
 * Only the two purchase dates, both print fields and the order source are non-null.
 */
data class PSDKEventTicket(
    val mEventId: String?,
    val mEventCode: String?,
    val mEventName: String?,
    val mTicketId: String?,
    val mTicketType: String?,
    val mSeatLabel: String?,
    val mSectionLabel: String?,
    val mRowLabel: String?,
    val mOrderId: String?,
    val mOrderStatus: String?,
    val delivery: TmxEventTicketsResponseBody.Delivery?,
    val mDeliveryServiceType: String?,
    val mTransferStatus: String?,
    val mPurchaseDate: String,
    val mOrderPurchaseDate: String,
    val mPrintStatus: String,
    val mPrintEligibility: String,
    val mOrderSource: String,
    val mEventCPRStatus: String?
)
