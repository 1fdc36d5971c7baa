/*
 * Feeds a lazily built TmxEventListPresenter from two sources: a coroutine started at construction
 * in viewModelScope that collects the shared EventsPresenterDataManager.state flow, and dispatch,
 * which UI code calls to start the presenter or push event updates. Each load or refresh state
 * also passes the device's current connectivity to the presenter. The collector ends when the
 * ViewModel is cleared.
 */
package com.dranotix.tickets.eventlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.event_tickets.EventsPresenterDataManager
import com.dranotix.tickets.event_tickets.PresenterState
import com.dranotix.tickets.network.TmxNetworkUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EventsViewModel(private val contextWrapper: EventsListContextWrapper, private val model: TmxEventListModel) : ViewModel() {
    /**
     * Returns the wrapped instance for any requested class, and the cast is unchecked, so a
     * mismatched class shows up only where the result is used.
     */
    class Factory(private val viewModel: EventsViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
    }

    /**
     * Built on first use, whether that comes from the state collector or from dispatch.
     */
    internal val presenter: TmxEventListPresenter by lazy { TmxEventListPresenter(contextWrapper, model) }

    init {
        // Forward shared presenter state changes to the presenter
        viewModelScope.launch {
            EventsPresenterDataManager.state.collectLatest { state ->
                when (state) {
                    // Connectivity is read anew each time a state is handled, not cached.
                    PresenterState.LoadEvents -> presenter.loadEvents(TmxNetworkUtil.isDeviceConnected())
                    is PresenterState.ForceEventsRefresh -> presenter.forceEventsRefresh(TmxNetworkUtil.isDeviceConnected())
                    is PresenterState.RefreshEventsList -> presenter.refreshEventList(TmxNetworkUtil.isDeviceConnected())
                    // Idle calls nothing on the presenter.
                    PresenterState.Idle -> {}
                }
            }
        }
    }

    fun dispatch(action: EventsActions) {
        when (action) {
            EventsActions.Start -> presenter.start()
            is EventsActions.UpdateAllEvents -> presenter.updateAllEvents(action.events)
            is EventsActions.UpdateEvent -> presenter.updateEvent(action.eventInfo)
        }
    }
}
