/*
 * Builds a plain ListView in code, then fetches the event's tickets in lifecycleScope through a
 * Retrofit client that adds the token interceptor. The backend repository is chosen from the
 * event's host orders. The result fills the tickets list and the adapter in the same order. A
 * failure shows a banner whose retry runs the whole load again.
 */
package com.dranotix.tickets.event_tickets

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.event_tickets.details.TmxTicketDetailsView
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxTokenInterceptor
import com.dranotix.tickets.util.Either
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The tickets of the event in extra "selected_event", from its host orders' backend if it has any,
 * else from Archtics, sorted; a ticket opens its details.
 */
class EventTicketsView : AppCompatActivity() {

    private val tickets = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no event extra, the activity finishes before building any view.
        val eventInfo = intent.getParcelableExtra<TmxEventListModel.EventInfo>("selected_event") ?: return finish()
        title = eventInfo.mEventName
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        setContentView(ListView(this).also { list ->
            list.adapter = adapter
            // Positions match tickets because the adapter rows are built from tickets in the same
            // order.
            list.setOnItemClickListener { _, _, position, _ ->
                TmxTicketDetailsView.newInstance(1, tickets[position], position).show(supportFragmentManager, "TicketDetails")
            }
        })
        loadTickets(eventInfo)
    }

    private fun loadTickets(eventInfo: TmxEventListModel.EventInfo) {
        // Retrofit needs a base URL ending in "/", hence the suffix; a new client is built on each
        // load, retries included.
        val retrofit = Retrofit.Builder()
            .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(TmxTokenInterceptor(this)).build())
            .build()
        // A null or empty host order list selects Archtics.
        val repository: TicketsFetcherRepository = if (eventInfo.mHostOrders.isNullOrEmpty()) {
            ArchticsTicketsFetcherRepository(retrofit.create(ArchticsTicketsFetcherRepository.Service::class.java))
        } else {
            HostTicketsFetcherRepository(retrofit.create(HostTicketsFetcherRepository.Service::class.java))
        }
        // lifecycleScope cancels the fetch when the activity is destroyed.
        lifecycleScope.launch {
            val result = repository.fetchTickets(
                eventInfo, UserInfoManager.getInstance(this@EventTicketsView).memberId,
                packageManager.hasSystemFeature(PackageManager.FEATURE_NFC), this
            )
            when (result) {
                is Either.Data -> {
                    // Cleared first, so a reload replaces the tickets rather than appending to
                    // them.
                    tickets.clear()
                    // A null body or a null ticket list gives an empty list.
                    tickets.addAll(result.data?.mTickets.orEmpty().sort())
                    adapter.clear()
                    adapter.addAll(tickets.map { getString(R.string.tickets_ticket_row, it.mSectionLabel, it.mRowLabel, it.mSeatLabel) })
                }
                is Either.Error -> {
                    val content = findViewById<ViewGroup>(android.R.id.content)
                    // The helper may return null, and then no banner is shown; retry calls
                    // loadTickets again with the same event.
                    ErrorBannerHelper.makeErrorBanner(
                        content, ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_TICKETS_FAILED, 0, 0, false,
                        { loadTickets(eventInfo) }, 0
                    )?.show(content)
                }
            }
        }
    }
}
