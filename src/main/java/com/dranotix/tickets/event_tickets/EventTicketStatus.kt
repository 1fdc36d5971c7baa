/*
 * Statuses a ticket can have, from canceled or voided to regular.
 */
package com.dranotix.tickets.event_tickets

enum class EventTicketStatus {
    CANCELED, VOIDED, SOLD, CLAIMED, LISTED, SENT, UPSELL, REGULAR
}
