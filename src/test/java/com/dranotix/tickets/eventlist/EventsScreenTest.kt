package com.dranotix.tickets.eventlist

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.dranotix.tickets.TicketsTestSupport
import com.dranotix.tickets.TicketsTestSupport.Companion.texts
import com.dranotix.tickets.TicketsTestSupport.Companion.waitFor
import com.dranotix.tickets.ticketssdk.TicketsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class EventsScreenTest {

    private lateinit var support: TicketsTestSupport

    @Before
    fun setUp() {
        support = TicketsTestSupport(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = support.server.stop()

    private fun open(): Activity = Robolectric.buildActivity(TicketsActivity::class.java).setup().get()

    @Test
    fun showsUpcomingAndPastTabsWithCounts() {
        val activity = open()
        waitFor("tab counts") {
            activity.findViewById<TabLayout>(com.dranotix.tickets.R.id.tickets_events_tab_layout)?.getTabAt(1)?.text == "Past (1)"
        }
        val tabs = activity.findViewById<TabLayout>(com.dranotix.tickets.R.id.tickets_events_tab_layout)
        assertEquals("Upcoming (2)", tabs.getTabAt(0)!!.text)
        waitFor("rows") { texts(activity.window.decorView).any { it.startsWith("Rivalry game") } }
        println(texts(activity.window.decorView))
    }
}
