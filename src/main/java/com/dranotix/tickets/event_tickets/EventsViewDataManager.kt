/*
 * Forwards list-screen events from fragments to a TmxEventListView through one singleton flow.
 * dispatch turns each ViewActions value into the matching ViewState and emits it. observe collects
 * those states and calls the matching view method. Every dispatching fragment and every observing
 * view share the same stream and replay buffer.
 */
package com.dranotix.tickets.event_tickets

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranotix.tickets.eventlist.TmxEventListView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal object EventsViewDataManager {

    /**
     * With a replay of 5, a view that starts observing late first receives up to the five most
     * recent states, in order. Those replayed states can include old banners or progress states
     * from an earlier screen.
     */
    private val _state = MutableSharedFlow<ViewState>(replay = 5)
    val state: SharedFlow<ViewState> = _state.asSharedFlow()

    /**
     * Emission runs in the calling fragment's lifecycleScope. If that fragment's lifecycle is
     * destroyed before the coroutine runs, the state is never emitted.
     */
    fun Fragment.dispatch(action: ViewActions) {
        lifecycleScope.launch {
            when (action) {
                is ViewActions.DisplayData -> ViewState.DisplayData(
                    action.events
                )
                is ViewActions.DisplayErrorBanner -> ViewState.DisplayErrorBanner(
                    action.errorType,
                    action.statusCode,
                    action.lastUpdatedLong,
                    action.repeated,
                    action.callback
                )
                is ViewActions.DisplayErrorBanner2 -> ViewState.DisplayErrorBanner2(
                    action.line1,
                    action.line2,
                    action.codeError,
                    action.buttonType,
                    action.vShift
                )
                // Object cases need no is-check; each maps to a singleton state carrying no data.
                ViewActions.DisplayEmptyScreen -> ViewState.DisplayEmptyScreen
                is ViewActions.DisplayProgress -> ViewState.DisplayProgress(action.isLoading)
                is ViewActions.LoadInvites -> ViewState.LoadInvites(
                    action.isEventsEmpty
                )
                is ViewActions.ReportError -> ViewState.ReportError(action.isEmpty)
                ViewActions.ShowExpiredSession -> ViewState.ShowExpiredSession
                is ViewActions.DisplayEventsData -> ViewState.DisplayEventsData(action.eventsData)
                ViewActions.Reset -> ViewState.Reset
            }.let {
                _state.emit(it)
            }
        }
    }

    /**
     * Collection is bound to the view's own lifecycleScope and stops when that scope is cancelled.
     */
    fun TmxEventListView.observe() {
        lifecycleScope.launch {
            // collectLatest cancels the handling of a state if a newer one arrives first. Only the
            // suspending part of a handler can be cut short, so the Reset re-emit below may be
            // dropped.
            state.collectLatest { state ->
                when (state) {
                    is ViewState.DisplayData -> displayData(state.events)
                    ViewState.DisplayEmptyScreen -> displayEmptyScreen()
                    is ViewState.DisplayErrorBanner -> displayErrorBanner(
                        state.errorType,
                        state.statusCode,
                        state.lastUpdatedLong,
                        state.repeated,
                        state.callback
                    )
                    is ViewState.DisplayErrorBanner2 -> displayErrorBanner(
                        state.line1,
                        state.line2,
                        state.codeError,
                        state.buttonType,
                        state.vShift,
                    )
                    is ViewState.DisplayProgress -> displayProgress(state.isLoading)
                    is ViewState.LoadInvites -> loadInvites(
                        state.isEventsEmpty
                    )
                    is ViewState.ReportError -> reportError(state.isEmpty)
                    ViewState.ShowExpiredSession -> showExpiredSession()
                    is ViewState.DisplayEventsData -> displayData(state.eventsData)
                    // Reset is resolved by emitting DisplayEventsData(null) back into the same
                    // flow. This collector then receives it and calls displayData(null). That
                    // state also takes a slot in the replay buffer.
                    ViewState.Reset -> _state.emit(ViewState.DisplayEventsData(null))
                }
            }
        }
    }
}
