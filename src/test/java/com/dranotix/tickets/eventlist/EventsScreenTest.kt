/*
 * Checks the My Events screen of TicketsActivity over the served events feed. It covers
 * pull-to-refresh and its quota, the error banner with Retry and OK, the error screen when the
 * server is gone, the session-expired dialog on 401, and the broadcast that updates one event.
 * Each test opens the screen through open, which waits for the swipe layout, then reads what is
 * shown through screenTexts and refreshes through pull. Requests are counted on the local server.
 */
package com.dranotix.tickets.eventlist

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranotix.tickets.*
import com.dranotix.tickets.event_tickets.EventsViewDataManager
import com.dranotix.tickets.event_tickets.ViewState
import com.dranotix.tickets.ticketssdk.TicketsActivity
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The "My Events" screen on an events feed of two upcoming events and one past. */
@RunWith(RobolectricTestRunner::class)
class EventsScreenTest {

    private lateinit var support: TicketsTestSupport
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        support = TicketsTestSupport(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = support.close()

    private fun open() {
        activity = support.open(TicketsActivity::class.java)
        waitFor("the events list") { activity.findViewById<SwipeRefreshLayout>(R.id.tickets_sw_event_list) != null }
    }

    private fun screenTexts() = texts(activity.window.decorView)

    private fun pull() {
        // Reads the private mListener field of SwipeRefreshLayout by reflection and calls
        // onRefresh directly, in place of a swipe gesture.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.tickets_sw_event_list)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun pullToRefreshReloadsAndASecondPullWithinTheMinuteShowsTheQuotaBanner() {
        open()
        waitFor("first load") { support.requests("/events.json") == 1 && screenTexts().any { it.startsWith("Home opener") } }
        pull()
        waitFor("reload") { support.requests("/events.json") == 2 }
        pull()
        // A second pull right after the reload is expected to show the quota banner and send no
        // third request.
        waitFor("quota banner") { "Please wait a moment before refreshing again." in screenTexts() }
        assertEquals(2, support.requests("/events.json"))
    }

    @Test
    fun aServerErrorShowsTheErrorBannerWithItsCodeAndRetry() {
        // Every events request answers 500, the retry included.
        support.put("tmx/v2/events.json.status", "500")
        open()
        waitFor("error banner") { "Error: 500" in screenTexts() }
        assertTrue("Retry" in screenTexts())
        assertTrue("We couldn't get your events." in screenTexts())
        activity.findViewById<View>(R.id.tickets_banner_button).performClick()
        // Once the retry fails too, the banner is expected to offer OK in place of Retry.
        waitFor("the banner after the retry") { support.requests("/events.json") == 2 && "OK" in screenTexts() && "Retry" !in screenTexts() }
        activity.findViewById<View>(R.id.tickets_banner_button).performClick()
        // OK sends no request, so there is nothing to wait for. The looper is idled for a fixed 20
        // rounds of about 25 ms before counting.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertEquals("OK only closes the banner", 2, support.requests("/events.json"))
    }

    @Test
    fun anUnreachableServerShowsTheErrorScreenAndNoListPageOutlivesTheEventsScreen() {
        open()
        waitFor("first load") { screenTexts().any { it.startsWith("Home opener") } }
        support.server.stop()
        pull()
        waitFor("error screen") { "Something went wrong. Please try again." in screenTexts() }
        // Collects every fragment, child fragments included, so a TmxEventListView nested at any
        // depth would be counted.
        fun all(fm: FragmentManager): List<Any> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        assertEquals(0, all((activity as FragmentActivity).supportFragmentManager).count { it is TmxEventListView })
    }

    @Test
    fun anUnauthorizedAnswerShowsTheSessionExpiredDialog() {
        support.put("tmx/v2/events.json.status", "401")
        open()
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Session expired" in texts(dialog.window!!.decorView))
        dialog.dismiss()
        // Dismissing the dialog is expected to finish the activity.
        waitFor("the screen closes") { activity.isFinishing }
    }

    @Test
    fun anEventUpdateBroadcastUpdatesThatEvent() {
        open()
        waitFor("first load") { screenTexts().any { it.startsWith("Home opener") } }
        val moved = TmxEventListModel.EventInfo(TmxEventListResponseBody.TmEvent().apply {
            mEventId = "E1"; mEventName = "Home opener, moved"
        }, 0)
        // Pauses and resumes the screen before the broadcast is sent.
        support.controllers.last().pause().resume()
        val shown = mutableListOf<ViewState>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        // Main.immediate starts the collector at once. The clear that follows drops whatever was
        // replayed on subscription, so only states after the broadcast are counted.
        scope.launch { EventsViewDataManager.state.collect { shown += it } }
        shown.clear()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent(TmxEventListView.UPDATE_EVENT_BROADCAST).putExtra("selected_event", moved))
        waitFor("updated row") { screenTexts().any { it.startsWith("Home opener, moved") } }
        // The other event keeps its row, so only E1 changed.
        assertTrue(screenTexts().any { it.startsWith("Rivalry game") })
        // Cancelled before counting, so no later state is added.
        scope.cancel()
        assertEquals("one update after a pause", 1, shown.count { it is ViewState.DisplayEventsData })
    }
}
