/*
 * Sorts event tickets for display. Each ticket's transfer, posting and type fields give it a
 * derived status, and that status maps to a rank. Ties on rank are broken by section letters, then
 * section number, then row label, then seat label. getStatus checks the fields in a fixed order,
 * and the first match wins. Each comparator in the chain consults the previous stage before
 * applying its own key.
 */
package com.dranotix.tickets.event_tickets

/**
 * Returns a new list and leaves the receiver unchanged; sortedWith is stable, so tickets equal on
 * every key keep their order.
 */
fun List<TmxEventTicketsResponseBody.EventTicket>.sort(): List<TmxEventTicketsResponseBody.EventTicket> {

    // Rank by status first, then section letters, section number, row and seat
    val byStatus = compareBy<TmxEventTicketsResponseBody.EventTicket> {
        when (it.getStatus()) {
            EventTicketStatus.CANCELED -> CANCELED
            EventTicketStatus.VOIDED -> VOIDED
            EventTicketStatus.SOLD -> SOLD
            EventTicketStatus.CLAIMED -> CLAIMED
            EventTicketStatus.LISTED -> LISTED
            EventTicketStatus.SENT -> SENT
            EventTicketStatus.UPSELL -> UPSELL
            EventTicketStatus.REGULAR -> REGULAR
        }
    }

    // Digits are stripped, so "A12" compares as "A", and compareValues places a null label before
    // any non-null one.
    val thenBySectionLetters = Comparator<TmxEventTicketsResponseBody.EventTicket> { o1, o2 -> byStatus.compare(o1, o2) }.thenComparing { o1, o2 ->
        compareValues(o1.mSectionLabel?.replace(Regex("[0-9]"), ""),
                o2.mSectionLabel?.replace(Regex("[0-9]"), ""))
    }

    // Non-digits are removed and the rest is parsed, so "A9" sorts before "A12"; a label without
    // digits yields null and sorts first.
    val thenBySectionNumber = Comparator<TmxEventTicketsResponseBody.EventTicket> { o1, o2 -> thenBySectionLetters.compare(o1, o2) }.thenComparing { o1, o2 ->
        compareValues(o1.mSectionLabel?.replace(Regex("[^0-9]"), "")
                ?.toIntOrNull(), o2.mSectionLabel?.replace(Regex("[^0-9]"), "")?.toIntOrNull())
    }

    // Row and seat compare as plain strings, so "10" sorts before "9".
    val thenByRow = Comparator<TmxEventTicketsResponseBody.EventTicket> { o1, o2 -> thenBySectionNumber.compare(o1, o2) }.thenComparing { o1, o2 -> compareValues(o1.mRowLabel, o2.mRowLabel) }

    return sortedWith(Comparator<TmxEventTicketsResponseBody.EventTicket> { o1, o2 -> thenByRow.compare(o1, o2) }.thenComparing { o1, o2 -> compareValues(o1.mSeatLabel, o2.mSeatLabel) })
}

/**
 * Lower ranks sort first: REGULAR 0 through CANCELED 7, so a posted ticket (LISTED 3) follows a
 * pending transfer (SENT 2).
 */
private const val LISTED = 3
private const val UPSELL = 1
private const val REGULAR = 0
private const val VOIDED = 6
private const val CANCELED = 7
private const val SOLD = 5
private const val CLAIMED = 4
private const val SENT = 2

/**
 * Order decides conflicts: a ticket whose transfer status is "TRANSFER PENDING" and whose posting
 * status is "SOLD" becomes SENT.
 */
fun TmxEventTicketsResponseBody.EventTicket.getStatus(): EventTicketStatus =
    when {
        "TRANSFER PENDING".equals(mTransferStatus, ignoreCase = true) -> EventTicketStatus.SENT
        "PENDING POSTED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.LISTED
        "POSTED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.LISTED
        "TRANSFER COMPLETE".equals(mTransferStatus, ignoreCase = true) -> EventTicketStatus.CLAIMED
        "PENDING SOLD".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.SOLD
        "SOLD".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.SOLD
        // A voided order that is also canceled reports VOIDED, because this check comes before the
        // canceled ones.
        isVoidedOrder -> EventTicketStatus.VOIDED
        "PENDING CANCELED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.CANCELED
        "CANCELED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.CANCELED
        "UPSELL".equals(mTicketType, ignoreCase = true) -> EventTicketStatus.UPSELL
        else -> EventTicketStatus.REGULAR
    }
