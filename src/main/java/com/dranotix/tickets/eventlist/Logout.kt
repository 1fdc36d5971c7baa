package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

/** Signs the member out through the host app's callback and closes the events screen. */
internal fun logoutFromMenu(fragment: Fragment, callback: TicketsSDKSingleton.LogoutCallback) {
    // The host signs out first, and then the screen closes.
    callback.onLogout()
    fragment.activity?.finish()
}
