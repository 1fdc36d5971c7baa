/*
 * Supplies the two event pages for the ViewPager2: position 0 shows upcoming events and position 1
 * shows past events, each as a TmxEventListView created for its screen type. The given fragment
 * manager keeps the pages' fragment state.
 */
package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class EventsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> TmxEventListView.newInstance(EventsScreenType.UPCOMING)
            1 -> TmxEventListView.newInstance(EventsScreenType.PAST)
            else -> EventsFragment()
        }
    }
}
