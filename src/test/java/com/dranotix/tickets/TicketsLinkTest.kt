/*
 * Signs the member in afresh, serves the account and the events feed, then follows the tickets
 * deep link. It checks that the link starts TicketsActivity, and polls until that screen's tab
 * titles carry the event counts.
 */
package com.dranotix.tickets

import com.belravel.nba.mobile.home.AppTestBase
import com.dranotix.tickets.ticketssdk.TicketsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The app's tickets link opens the signed-in member's "My Events", with its tabs and their counts. */
@RunWith(RobolectricTestRunner::class)
class TicketsLinkTest : AppTestBase() {

    @Test
    fun theTicketsLinkOpensTheSignedInMembersEvents() {
        signInAfresh(RuntimeEnvironment.getApplication())
        write("tmx/v2/member/account.json", TicketsTestSupport.ACCOUNT)
        write("tmx/v2/events.json", TicketsTestSupport.EVENTS)
        launch("yc://feature/TICKETS")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TicketsActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(TicketsActivity::class.java, intent).setup()
        val tabs = { screen.get().findViewById<TabLayout>(R.id.tickets_events_tab_layout) }
        // Of the three events in EVENTS, two are dated 2099 and one 2020, hence Upcoming (2) and
        // Past (1). The lambda looks the tab layout up on each poll because it may not exist yet.
        waitFor("tab counts") { tabs()?.getTabAt(1)?.text == "Past (1)" }
        assertEquals("Upcoming (2)", tabs().getTabAt(0)!!.text)
        screen.pause().stop().destroy()
    }
}
