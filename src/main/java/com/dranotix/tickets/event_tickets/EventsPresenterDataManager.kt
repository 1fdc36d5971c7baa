/*
 * Holds one process-wide presenter state as a StateFlow and lets a Fragment turn a
 * PresenterActions value into the matching PresenterState. dispatch emits inside the fragment's
 * lifecycleScope, so the emission is dropped if that scope is cancelled first. Collectors read
 * state, which gives read-only access to the flow.
 */
package com.dranotix.tickets.event_tickets

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object EventsPresenterDataManager {

    /**
     * Starts as Idle; as a StateFlow it does not redeliver a value equal to the current one.
     */
    internal val _state = MutableStateFlow<PresenterState>(PresenterState.Idle)

    private val readOnlyState = _state.asStateFlow()

    fun Fragment.dispatch(action: PresenterActions) {
        lifecycleScope.launch {
            // The when has no else, so a new action type must add a branch here; the connectivity
            // flag is copied unchanged.
            val newState = when (action) {
                PresenterActions.LoadEvents -> {
                    PresenterState.LoadEvents
                }

                is PresenterActions.ForceEventsRefresh -> {
                    PresenterState.ForceEventsRefresh(action.isDeviceConnected)
                }

                is PresenterActions.RefreshEventsList -> {
                    PresenterState.RefreshEventsList(action.isDeviceConnected)
                }
            }
            _state.emit(newState)
        }
    }

    val state: StateFlow<PresenterState> get() = readOnlyState
}
