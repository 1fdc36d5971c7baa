/*
 * Broadcasts tab changes and tab-title resets as EventAction values to collectors of eventsFlow.
 * Each emit runs in the given fragment's lifecycleScope, so it is cancelled if that fragment is
 * destroyed first.
 */
package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal object EventsDataManager {

    /**
     * A replay of 5 gives new collectors the last five actions.
     */
    private val _eventsFlow = MutableSharedFlow<EventAction>(5)
    val eventsFlow = _eventsFlow.asSharedFlow()

    fun changeTab(fragment: Fragment, screenType: EventsScreenType, eventsData: EventsData?) {
        fragment.lifecycleScope.launch {
            _eventsFlow.emit(EventAction.OnTabChanged(screenType, eventsData))
        }
    }

    fun onTabTitlesReset(fragment: Fragment, screenType: EventsScreenType) {
        fragment.lifecycleScope.launch {
            _eventsFlow.emit(EventAction.OnTabTitlesReset(screenType))
        }
    }
}
