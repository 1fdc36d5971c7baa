/*
 * Analytics action names and data keys; each constant carries the string sent as that action or
 * key.
 */
package com.dranotix.tickets.eventanalytic

object UserAnalyticsActions {

    enum class Action(val actionName: String) {
        ACTION_MYTICKETSCREENSHOWED("my_tickets_screen_shown"),
        ACTION_TICKETDETAILSSCREENSHOWED("ticket_details_screen_shown"),
        ACTION_MY_TICKETS_HELP("my_tickets_help")
    }

    enum class ActionData(val actionDataName: String) {
        EVENT_ID("event_id")
    }
}
