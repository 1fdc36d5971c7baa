package com.dranotix.tickets

/**
 * An event as handed to the order delegate.
 */
data class Event(val eventId: String?, val eventName: String?, val dateTime: String?)
