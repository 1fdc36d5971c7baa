/*
 * Fetches the member's pending ticket invites and feeds them to the events list view. The factory
 * creates one InvitesScreenController and returns that same instance, so observing and loading
 * share its LiveData. listenEvents binds the view to the LiveData, loadInvites queues a GET whose
 * parsed list is posted into it, and loadEvents resets the presenter state before refreshing the
 * event list. Results reach the view only after listenEvents has run; LiveData keeps the latest
 * list, so a list loaded earlier still arrives once observing starts.
 */
package com.dranotix.tickets.transfer.inapp.invites.di

import androidx.lifecycle.MutableLiveData
import com.android.volley.Request
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.event_tickets.EventsPresenterDataManager
import com.dranotix.tickets.event_tickets.PresenterState
import com.dranotix.tickets.eventlist.TmxEventListView
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener
import com.dranotix.tickets.network.TmxNetworkResponseListener
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName

/** Builds the invites part of an events list page. */
class InvitesDIFactory(view: TmxEventListView, requestQueue: TmxNetworkRequestQueue) {

    private val screenController = InvitesScreenController(view, requestQueue)

    fun getScreenController(): InvitesScreenController = screenController
}

/** Loads the member's ticket invites into the list and passes the list's pull-to-refresh on. */
class InvitesScreenController(
    private val view: TmxEventListView,
    private val requestQueue: TmxNetworkRequestQueue
) {
    /**
     * Keeps the last non-empty invites list; LiveData hands it only to an observer whose lifecycle
     * is active.
     */
    private val invites = MutableLiveData<List<InviteItem>>()

    private class InvitesResponse(@SerializedName("invites") val invites: List<InviteItem>?)

    fun listenEvents() {
        // The observer is removed when the view lifecycle is destroyed, so each new view must call
        // this again.
        invites.observe(view.viewLifecycleOwner) { items -> view.swapInvitesList(items) }
    }

    /** Each pull asks anew: the presenter state is reset, since a state equal to the last is not re-sent. */
    fun loadEvents() {
        EventsPresenterDataManager._state.value = PresenterState.Idle
        view.refreshEventList(false)
    }

    fun loadInvites(isEmpty: Boolean) {
        val listener = object : TmxNetworkRequestListener {
            override fun onResponse(response: String) {
                val items = try {
                    // An empty body makes fromJson return null, and a body without an invites key
                    // leaves the list null.
                    Gson().fromJson(response, InvitesResponse::class.java)?.invites
                } catch (e: JsonParseException) {
                    null
                }
                // A null or empty result leaves the shown list as it was, so {"invites":[]} does
                // not clear it.
                if (!items.isNullOrEmpty()) invites.value = items
            }

            // Failures are dropped, so the view keeps its previous invites.
            override fun onError(statusCode: Int, message: String) {}
        }
        val request = TmxNetworkRequest(
            view.requireContext(), Request.Method.GET,
            TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/transfers/invites.json", "",
            false, false, TmxNetworkResponseListener(listener), TmxNetworkResponseErrorListener(listener)
        )
        request.setTag(RequestTag.GET_INVITES)
        requestQueue.addNewRequest(request)
    }
}
