/*
 * Checks the event tickets screen and the code behind it. It covers opening an event's tickets
 * from the events list, the ticket details dialog, host tickets without a host token, and the
 * Archtics and host fetchers over Retrofit. It also covers the ticket sorter, the web page intent,
 * and the resale and transfer URL builders. setUp serves two tickets for E1 and one for E2 beside
 * the account and events files, then initialises TicketsSDKSingleton. The ticket helper builds
 * bare tickets of event E1 and order O1 for tests that need no server.
 */
package com.dranotix.tickets.event_tickets

import android.provider.Browser
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.tickets.*
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxTokenInterceptor
import com.dranotix.tickets.ticketssdk.TicketsActivity
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.Either
import com.dranotix.tickets.util.ResaleUrlUtils
import com.dranotix.tickets.util.TransferUrlUtils
import kotlinx.coroutines.*
import okhttp3.OkHttpClient
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class EventTicketsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var support: TicketsTestSupport

    @Before
    fun setUp() {
        support = TicketsTestSupport(app)
        // Served in the order B3 then A3, so a list that shows A3 first has sorted them.
        support.put("tmx/v2/events/securetickets/E1.json", """{"tickets":[
            {"event_id":"E1","section_label":"B3","row_label":"1","seat_label":"2","ticket_type":"Adult","order_id":"O1","price_codes":["A"]},
            {"event_id":"E1","section_label":"A3","row_label":"1","seat_label":"1","ticket_type":"Adult","order_id":"O1"}]}""")
        support.put("tmx/v2/events/securetickets/E2.json", """{"tickets":[{"event_id":"E2","section_label":"C1"}]}""")
        TicketsSDKSingleton.init(app)
    }

    @After
    fun tearDown() = support.close()

    private fun ticket(status: String? = null, section: String? = null, row: String? = null, seat: String? = null) = EventTicket().apply {
        mPostingStatus = status; mSectionLabel = section; mRowLabel = row; mSeatLabel = seat
        mEventId = "E1"; mOrderId = "O1"
    }

    /** Taps the event's row on the events screen and opens the tickets screen it starts. */
    private fun openTicketsOf(name: String): EventTicketsView {
        val events = support.open(TicketsActivity::class.java)
        waitFor("events") { texts(events.window.decorView).any { it.startsWith(name) } }
        // findViewsWithText finds views whose text contains name, ignoring case. The first match
        // is clicked, and the activity that click started is opened as the tickets screen.
        arrayListOf<View>().also { events.window.decorView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        return support.open(EventTicketsView::class.java, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aTicketOfTheEventsScreenShowsItsDetailsAndTheHelpItem() {
        val tickets = openTicketsOf("Home opener")
        var list: View = tickets.findViewById(android.R.id.content)
        // Walks down first children from the content view until it reaches a ListView. A non-group
        // view on the way would throw ClassCastException.
        while (list !is ListView) list = (list as ViewGroup).getChildAt(0)
        waitFor("tickets") { list.adapter.count == 2 }
        // A3 comes first although B3 was served first.
        assertEquals("Section A3, row 1, seat 1", list.adapter.getItem(0))
        val analytics = mutableListOf<String?>()
        // Installed only now, so only the events raised by opening the details are recorded.
        UserAnalyticsDelegate.handler = UserAnalyticsDelegate.AnalyticsHandler { analytics += it?.actionName }
        // Position 1 is the B3 ticket, the only one with price codes.
        list.performItemClick(null, 1, 1)
        waitFor("details") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val details = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor("fields") { "Section: B3" in texts(details) }
        assertTrue(texts(details).containsAll(listOf("Row: 1", "Seat: 2", "Ticket type: Adult", "Price codes: A")))
        assertEquals(listOf("ticket_details_screen_shown"), analytics)
        val help = details.findViewById<Toolbar>(R.id.tickets_tb_ticket_details).menu.findItem(R.id.action_help)
        assertFalse("help is for the ticketing company's own app, not a team's", help.isVisible)
    }

    @Test
    fun withoutAStoredHostTokenAHostEventsTicketsAreRefusedAndTheBannerOffersRetry() {
        // Removes the host token that signInAfresh saved. E2 has host order H1, so the test
        // expects its tickets to be refused with a 401 reported to the error handler and a retry
        // banner.
        app.getSharedPreferences(AuthRepository.PREFERENCES, 0).edit().remove("client_HOST").commit()
        val errors = recordErrors()
        val tickets = openTicketsOf("Rivalry game")
        waitFor("error banner") { "Retry" in texts(tickets.window.decorView) }
        assertTrue("We couldn't get the tickets of this event." in texts(tickets.window.decorView))
        assertEquals(listOf(401.0), errors.map { it.statusCode })
    }

    @Test
    fun eachBackendFetchesAnEventsTicketsAndAServerErrorReachesTheErrorHandler() = runBlocking {
        val errors = recordErrors()
        // Points Retrofit at the local server through TmxTokenInterceptor, so the fetchers make
        // their real requests without any screen.
        val retrofit = Retrofit.Builder().baseUrl("http://localhost:8765/tmx/v2/").addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(TmxTokenInterceptor(app)).build()).build()
        val archtics = ArchticsTicketsFetcherRepository(retrofit.create(ArchticsTicketsFetcherRepository.Service::class.java))
        val host = HostTicketsFetcherRepository(retrofit.create(HostTicketsFetcherRepository.Service::class.java))
        val model = TmxEventListModel(app, null, false, TmxListDataStorage(app, TmxEventListResponseBody.TmEvent::class.java))
        // Populates the model with one event of the given id carrying host order H1 and returns
        // its EventInfo. single() fails unless the list holds exactly one entry after each call.
        val event = { id: String ->
            model.populateEventInfoList(listOf(TmxEventListResponseBody.TmEvent().apply {
                mEventId = id; mHostOrders = listOf(TmxEventListResponseBody.HostOrder().apply { mOrderId = "H1" }) }))
            model.eventInfoList.single()
        }
        // The Archtics fetcher is expected to keep the served order B3, A3.
        assertEquals(listOf("B3", "A3"), (archtics.fetchTickets(event("E1"), "G1", false, this) as Either.Data).data.mTickets.map { it.mSectionLabel })
        assertEquals("C1", (host.fetchTickets(event("E2"), "G1", true, this) as Either.Data).data!!.mTickets.single().mSectionLabel)
        // The host request must carry the host order id as an encoded orderIds[] parameter, and
        // nfcCapableDevice=true from the flag passed above.
        assertTrue(support.server.requests().any { it.contains("/E2.json?") && it.contains("orderIds%5B%5D=H1") && it.contains("nfcCapableDevice=true") })
        // Each fetch starts undispatched, is cancelled at its first suspension, and join waits for
        // it to end. Only two errors are expected below, so a cancelled fetch must not report one.
        listOf(archtics, host).forEach { async(start = CoroutineStart.UNDISPATCHED) { it.fetchTickets(event("E1"), "G1", false, this) }.apply { cancel(); join() } }
        support.put("tmx/v2/events/securetickets/E1.json.status", "500")
        // With E1 answering 500, both fetchers return Either.Error with an empty message, and each
        // reports a 500 to the error handler.
        assertEquals(Either.Error(""), archtics.fetchTickets(event("E1"), "G1", false, this))
        assertEquals(Either.Error(""), host.fetchTickets(event("E1"), "G1", false, this))
        assertEquals(listOf(500.0, 500.0), errors.map { it.statusCode })
    }

    @Test
    fun theSorterRanksByStatusThenSectionLettersNumberRowAndSeat() {
        // Transfer pending outranks posted, so this ticket counts as sent.
        val sent = ticket(section = "A1").apply { mTransferStatus = "TRANSFER PENDING"; mPostingStatus = "POSTED" }
        val voided = ticket(section = "A1").apply { isVoidedOrder = true }
        assertEquals(EventTicketStatus.SENT, sent.getStatus())
        assertEquals(EventTicketStatus.VOIDED, voided.getStatus())
        assertEquals(EventTicketStatus.CANCELED, ticket("Pending Canceled").getStatus())
        val sold = ticket("SOLD", "A1")
        val a12 = ticket(section = "A12", row = "1", seat = "1")
        val a3Row10 = ticket(section = "A3", row = "10", seat = "1")
        val a3Row9Seat2 = ticket(section = "A3", row = "9", seat = "2")
        val a3Row9Seat1 = ticket(section = "A3", row = "9", seat = "1")
        val b1 = ticket(section = "B1", row = "1", seat = "1")
        // Plain tickets come first, then sent, sold and voided in that order. Among plain tickets
        // A3 precedes A12, so section numbers compare as numbers. Row 10 precedes row 9, so rows
        // compare as text. Seat 1 precedes seat 2.
        assertEquals(listOf(a3Row10, a3Row9Seat1, a3Row9Seat2, a12, b1, sent, sold, voided),
            listOf(voided, sold, b1, a12, sent, a3Row9Seat2, a3Row10, a3Row9Seat1).sort())
    }

    @Test
    fun theWebPageIntentCarriesTheEncodedDeepLinkAndTheCookie() {
        var fetched = false
        // Loads the member first, so the deep link can carry the member id.
        UserInfoManager.getInstance(app).fetchMemberInfo { fetched = true }
        waitFor("member") { fetched }
        val intent = NAMWebPageSettings(app).openWebWithCookie("E1", "P7", NAMWebPageSettings.NAMFlow.EDIT_LISTING)
        val url = intent.data.toString()
        assertTrue(url.startsWith("http://localhost:8765/am/vikings/sso?deeplink="))
        // The deeplink query value is the base64 of this path, carrying event E1, posting P7, the
        // editListing flow and member ARCHTICS.1001.
        assertEquals("my-events/E1?flow=editListing&postingId=P7&f_appview=true&f_appview_version=6&lang_code=en-US&memberId=ARCHTICS.1001",
            String(Base64.decode(url.substringAfter("deeplink="), Base64.DEFAULT)))
        // The cookie carries the host token that signInAfresh saved.
        assertEquals("amsotc=host-token", intent.getBundleExtra(Browser.EXTRA_HEADERS)!!.getString("Cookie"))
    }

    @Test
    fun theUrlBuildersGiveTheirUrlsForBundledAndUnbundledPostings() {
        val api = "http://localhost:8765/tmx/v2"
        val first = ticket(section = "A3").apply { mSeatPostingId = "S1"; mTicketId = "a.b.c.10"; mResaleListedCount = 3 }
        val second = ticket().apply { mSeatPostingId = "S2"; mTicketId = "x.y" ; mResaleListedCount = 2 }
        // Bundled postings are named by event, order and each ticket's seat posting id.
        assertEquals("$api/postings/policy?event_id=E1&order_id=O1&seat_posting_ids[]=S1&seat_posting_ids[]=S2",
            ResaleUrlUtils.getPostingPolicyUrl(true, listOf(first, second)))
        // Unbundled postings list ticket ids instead. a.b.c.10 with a listed count of 3 is
        // expected as .10, .11 and .12, while x.y with a count of 2 appears once. The section
        // comes from the first ticket.
        assertEquals("$api/postings/policy?ticket_ids[]=a.b.c.10&ticket_ids[]=a.b.c.11&ticket_ids[]=a.b.c.12&ticket_ids[]=x.y&event_id=E1&section=A3",
            ResaleUrlUtils.getPostingPolicyUrl(false, listOf(first, second)))
        // No posting id gives an empty cancel URL. Setting P9 leaves it on first for the asserts
        // that follow.
        assertEquals("", ResaleUrlUtils.getCancelPostingsUrl(first))
        assertEquals("$api/postings/P9", ResaleUrlUtils.getCancelPostingsUrl(first.apply { mPostingId = "P9" }))
        // A non-host ticket's transfer orderId is its event id E1. Once it is a host ticket, its
        // order id O1 is used. The MFA URL for a streaming event uses the reference order id R1.
        assertEquals("$api/transfers.json?orderId=E1&streamingEvent=false", TransferUrlUtils.getTransferUrl(first))
        first.mIsHostTicket = true; first.mRefOrderId = "R1"
        assertEquals("$api/transfers.json?orderId=O1&streamingEvent=false", TransferUrlUtils.getTransferUrl(first))
        first.mStreamingEvent = true
        assertEquals("$api/mfa/transfers.json?orderId=R1&streamingEvent=true", TransferUrlUtils.getTransferUrlForMfa(first))
    }
}
