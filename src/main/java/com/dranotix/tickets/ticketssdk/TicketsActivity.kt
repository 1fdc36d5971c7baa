/*
 * Hosts the events screen. It sets up the SDK, asks for the member's fragment, and places it in
 * the content view once the member fetch finishes.
 */
package com.dranotix.tickets.ticketssdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows the "My Events" screen of the signed-in member; an expired session closes it. */
class TicketsActivity : AppCompatActivity(), SessionExpiredHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TicketsSDKSingleton.init(this)
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            TicketsSDKSingleton.getEventsFragment(this) { fragment ->
                if (!isFinishing) {
                    // The fetch may finish after the activity's state was saved, which a plain
                    // commit would reject with an exception.
                    supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content, fragment)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onSessionExpired() {
        finish()
    }
}
