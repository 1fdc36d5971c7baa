/*
 * Checks how TmxEventListPresenter throttles refreshEventList and how loadEvents answers failed
 * loads, against a Robolectric app whose server TicketsTestSupport feeds (put) and whose requests
 * it counts. setUp builds the presenter over a real repo, model and list storage, with a context
 * wrapper whose last-update time the tests control through updatedAt. Every ViewState that
 * EventsViewDataManager emits is gathered into states. Tests assert on request counts and on
 * states, clearing states before a step so its assertions see only what that step emitted.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.*
import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.customui.ErrorBannerHelper.ErrorType
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.event_tickets.EventsViewDataManager
import com.dranotix.tickets.event_tickets.ViewState
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

/** The presenter's refresh throttle and its answers to failed loads. */
@RunWith(RobolectricTestRunner::class)
class TmxEventListPresenterTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var support: TicketsTestSupport
    // The immediate main dispatcher lets the collector launched in setUp start running at once on
    // the test's main thread.
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<ViewState>()
    // The wrapper's getLastUpdate returns this, so a test makes the last update look 30 or 90
    // seconds old.
    private var updatedAt = 0L
    private lateinit var presenter: TmxEventListPresenter

    @Before
    fun setUp() {
        support = TicketsTestSupport(app)
        TicketsSDKSingleton.init(app)
        val fragment = EventsFragment()
        val storage = TmxListDataStorage(app, TmxEventListResponseBody.TmEvent::class.java)
        val wrapper = object : EventsListContextWrapper {
            override fun getTmxListDataStorage() = storage
            override fun getCurrentMemberId() = "ARCHTICS.1001"
            override fun checkIfShowWebURL() {}
            override fun getLastUpdate(): Long = updatedAt
            // Turns milliseconds into whole seconds, so 30_000 becomes "30 s", which bannerLine1
            // wraps into "updated 30 s ago".
            override fun makeIntervalTimeText(passed: Long) = "${passed / 1000} s"
            override fun bannerLine1(agoText: String?) = "updated $agoText ago"
            override fun bannerLine2() = "wait"
            override fun logLastUpdate() {}
            override fun regetMemberInfoIfDirty() = false
            override fun processTmxAlertMessages(alertMessages: List<TmxAlertMessageResponseObject>) {}
            override fun getFragment() = fragment
        }
        val repo = TmxEventListRepoImpl(app, TmxNetworkRequestQueue.getInstance(app))
        presenter = TmxEventListPresenter(wrapper, TmxEventListModel(app, repo, false, storage))
        // Runs for the whole test and is stopped in tearDown by cancelling scope.
        scope.launch { EventsViewDataManager.state.collect { states += it } }
    }

    @After
    fun tearDown() {
        scope.cancel()
        support.close()
    }

    private fun loads() = support.requests("/events.json")
    private fun quotaBanners() = states.filterIsInstance<ViewState.DisplayErrorBanner2>()

    @Test
    fun refreshesAreThrottledOneMinuteAfterTheFirstAndFiveAfterLaterOnes() {
        presenter.refreshEventList(true)
        waitFor("first refresh") { loads() == 1 }
        // The last update was 30 s ago, inside the one-minute window after the first refresh, so
        // neither of the next two calls may load, and together they yield one quota banner.
        updatedAt = System.currentTimeMillis() - 30_000
        presenter.refreshEventList(true)
        presenter.refreshEventList(true)
        assertEquals(1, loads())
        assertEquals(listOf("updated 30 s ago"), quotaBanners().map { it.line1 })
        // At 90 s the one-minute window has passed, so this call loads. The next call still sees
        // 90 s, under the five-minute window that now applies, so it is blocked and adds a second
        // banner.
        updatedAt = System.currentTimeMillis() - 90_000
        presenter.refreshEventList(true)
        waitFor("second refresh") { loads() == 2 }
        presenter.refreshEventList(true)
        assertEquals(2, loads())
        assertEquals(2, quotaBanners().size)
        // A forced refresh loads despite the throttle.
        presenter.forceEventsRefresh(true)
        waitFor("forced refresh") { loads() == 3 }
        states.clear()
        // With false, the test expects only a no-connection banner and no request.
        presenter.refreshEventList(false)
        assertEquals(ErrorType.ERROR_BANNER_NO_CONNECTION, states.filterIsInstance<ViewState.DisplayErrorBanner>().single().errorType)
        assertEquals(3, loads())
    }

    @Test
    fun failedLoadsGiveExpiredSessionOrBannerWithLocalFallbackOrReportError() {
        presenter.loadEvents(true)
        // This first list is kept in local storage and becomes the fallback shown when a later
        // load fails.
        waitFor("a first list, kept in the local file") { states.any { it is ViewState.LoadInvites } }
        // A 401 must lead to the expired-session state and no error banner.
        support.put("tmx/v2/events.json.status", "401")
        states.clear()
        presenter.loadEvents(true)
        waitFor("expired session") { ViewState.ShowExpiredSession in states }
        assertFalse(states.any { it is ViewState.DisplayErrorBanner })

        // A 500 with an alert message must give the get-events-failed banner with its status, not
        // yet repeated, and the stored list, which has two upcoming events.
        support.put("tmx/v2/events.json", """{"alert_messages":[{"message":"Back soon"}]}""")
        support.put("tmx/v2/events.json.status", "500")
        states.clear()
        presenter.loadEvents(true)
        waitFor("fallback") { states.any { it is ViewState.LoadInvites } }
        val banner = states.filterIsInstance<ViewState.DisplayErrorBanner>().single()
        assertEquals(ErrorType.ERROR_BANNER_GET_EVENTS_FAILED to 500, banner.errorType to banner.statusCode)
        assertFalse(banner.repeated)
        val shown = states.filterIsInstance<ViewState.DisplayEventsData>().last().eventsData!!
        assertEquals(2, shown.upcomingEvents!!.events.size)
        states.clear()
        // The banner's callback retries the load. The retry fails again, and its banner is marked
        // repeated.
        banner.callback()
        waitFor("retried banner") { states.any { it is ViewState.DisplayErrorBanner } }
        assertTrue(states.filterIsInstance<ViewState.DisplayErrorBanner>().single().repeated)

        // With the server stopped no answer comes back, so the test expects ReportError(false) and
        // the spinner hidden as the last progress state.
        support.server.stop()
        states.clear()
        presenter.loadEvents(true)
        waitFor("report") { states.any { it is ViewState.ReportError } }
        assertEquals(ViewState.ReportError(false), states.first { it is ViewState.ReportError })
        assertEquals("the spinner is hidden", ViewState.DisplayProgress(false), states.last { it is ViewState.DisplayProgress })
    }
}
