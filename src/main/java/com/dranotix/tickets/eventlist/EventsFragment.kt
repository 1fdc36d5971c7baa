/*
 * Hosts the events screen: two pager tabs for upcoming and past events, a view model fed by a
 * context wrapper, and a local broadcast receiver. When the view is created, the shared view data
 * is reset and the view model is started. A flow collector then rewrites the tab titles with event
 * counts. Broadcasts carrying one updated event or all events become view-model actions. The model
 * and view model are built lazily on first use, and the requireContext calls inside them need the
 * fragment to be attached at that point.
 */
package com.dranotix.tickets.eventlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dranotix.tickets.R
import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxWebURLHelper
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.event_tickets.EventsViewDataManager
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.tickets.event_tickets.ViewActions
import com.dranotix.tickets.eventanalytic.UserAnalyticsActions
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.util.CommonUtils
import com.dranotix.tickets.util.DateUtil
import com.dranotix.tickets.util.GameDayHelper
import com.dranotix.tickets.util.Log
import com.dranotix.tickets.util.PresenceSdkFileUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EventsFragment : Fragment() {
    companion object {
        /**
         * String resource ids of the tab titles, indexed by pager position: 0 for upcoming and 1
         * for past, matching the pages made by EventsPagerAdapter.
         */
        val EVENT_TAB_TITLES = intArrayOf(
            R.string.upcoming_event_title,
            R.string.past_event_title
        )
    }

    /**
     * Built on first access, which happens while viewModel is first built; requireContext throws
     * if the fragment is not attached then. The prefetch flag is read once from ConfigManager at
     * that moment.
     */
    private val model: TmxEventListModel by lazy {
        val repo = TmxEventListRepoImpl(
            requireContext(),
            TmxNetworkRequestQueue.getInstance(requireContext())
        )
        val prefetchEnabled: Boolean = ConfigManager.getInstance(context).mPrefetchEnabled
        val storage = TmxListDataStorage(context, TmxEventListResponseBody.TmEvent::class.java)
        TmxEventListModel(context, repo, prefetchEnabled, storage)
    }

    private val viewModel: EventsViewModel by lazy {
        // Routes each view-model request for a context-bound helper through this fragment's
        // current context; the methods that use requireContext throw if called while the fragment
        // is detached.
        val wrapper = object : EventsListContextWrapper {
            override fun getTmxListDataStorage(): TmxListDataStorage<TmxEventListResponseBody.TmEvent> {
                // A new storage object is created on every call.
                return TmxListDataStorage(
                    context, TmxEventListResponseBody.TmEvent::class.java
                )
            }

            override fun getCurrentMemberId(): String {
                return UserInfoManager.getInstance(context).memberId
            }

            override fun checkIfShowWebURL() {
                TmxWebURLHelper.checkIfShowWebURL(requireContext())
            }

            override fun getLastUpdate(): Long {
                // Reads the same "events_last_updated" key that logLastUpdate writes, so the two
                // keys must stay identical.
                return ErrorBannerHelper.getLastUpdate(requireContext(), "events_last_updated")
            }

            override fun makeIntervalTimeText(passed: Long): String {
                return DateUtil.makeIntervalTimeText(context, passed)
            }

            override fun bannerLine1(agoText: String?): String {
                return requireContext().getString(
                    R.string.tickets_refresh_quota_line_1,
                    agoText
                )
            }

            override fun bannerLine2(): String {
                return requireContext().getString(R.string.tickets_refresh_quota_line_2)
            }

            override fun logLastUpdate() {
                // Skips logging while detached, since requireContext would throw.
                if (context != null) {
                    ErrorBannerHelper.logLastUpdate(requireContext(), "events_last_updated")
                }
            }

            override fun regetMemberInfoIfDirty(): Boolean {
                return UserInfoManager.getInstance(context).regetMemberInfoIfDirty()
            }

            override fun processTmxAlertMessages(alertMessages: List<TmxAlertMessageResponseObject>) {
                CommonUtils.processTmxAlertMessages(context, alertMessages, "")
            }

            override fun getFragment(): EventsFragment {
                return this@EventsFragment
            }

        }
        // A fresh instance is built here, but ViewModelProvider returns the one already stored for
        // this fragment if one exists, so the new instance is kept only when none is stored yet.
        val eventsViewModel = EventsViewModel(wrapper, model)
        val factory = EventsViewModel.Factory(eventsViewModel)
        ViewModelProvider(
            this,
            factory
        ).get(EventsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(EventsViewDataManager) {
            // Resets the shared view data to empty upcoming and past data before the Start action
            // is dispatched to the view model below.
            dispatch(
            ViewActions.DisplayEventsData(
                EventsData(null, null)
            )
        ) }
        viewModel.dispatch(EventsActions.Start)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_events, container, false)

        val tabLayout = view.findViewById<TabLayout>(R.id.tickets_events_tab_layout)
        val viewPager = view.findViewById<ViewPager2>(R.id.tickets_events_pager)

        // The pager uses the child fragment manager with this fragment's lifecycle, so page
        // fragments go away with this fragment.
        viewPager.adapter = EventsPagerAdapter(childFragmentManager, lifecycle)
        // Sets each tab's text from EVENT_TAB_TITLES by position when attached; later OnTabChanged
        // events replace it with titles that carry counts.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = getString(EVENT_TAB_TITLES[position])
        }.attach()

        // Collection runs in the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            EventsDataManager.eventsFlow.collectLatest { event ->
                if (event is EventAction.OnTabChanged) {
                    // Appends the list size in parentheses, so 3 upcoming events give the title
                    // followed by " (3)". A null eventsData, list or events value counts as 0.
                    tabLayout.getTabAt(0)?.text =
                        getString(EVENT_TAB_TITLES[0]) + " (${event.eventsData?.upcomingEvents?.events?.size ?: 0})"
                    tabLayout.getTabAt(1)?.text =
                        getString(EVENT_TAB_TITLES[1]) + " (${event.eventsData?.pastEvents?.events?.size ?: 0})"
                } else if (event is EventAction.OnTabTitlesReset) {
                    // Only a reset for the UPCOMING screen clears the counts, and it restores both
                    // tab titles at once.
                    if(event.screenType == EventsScreenType.UPCOMING) {
                        tabLayout.getTabAt(0)?.text = getString(EVENT_TAB_TITLES[0])
                        tabLayout.getTabAt(1)?.text = getString(EVENT_TAB_TITLES[1])
                    }
                }
            }
        }
        return view
    }

    /**
     * The receiver is registered on every resume and unregistered in onDestroy; any earlier
     * registration is dropped first, so a return to the foreground keeps a single one.
     */
    override fun onResume() {
        super.onResume()
        val broadcastFilter = IntentFilter()
        broadcastFilter.addAction("com.dranotix.presencesdk.eventupdate")
        broadcastFilter.addAction("com.dranotix.presencesdk.alleventsupdate")
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .unregisterReceiver(mUpdateReceiver)
            LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .registerReceiver(mUpdateReceiver, broadcastFilter)
        }
        // Sends a screen-shown analytics event on every resume, not only the first.
        val analyticsData: UserAnalyticsDelegate.AnalyticsData =
            UserAnalyticsDelegate.AnalyticsData(UserAnalyticsActions.Action.ACTION_MYTICKETSCREENSHOWED.actionName)
        UserAnalyticsDelegate.handler.sendAnalyticsEvent(analyticsData)

        // Reaching this screen marks a game-day flow that is in the foreground as dismissed.
        if(GameDayHelper.isGameDayFlowInForeground()){
            GameDayHelper.gameDayFlowIsDismissed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only while an activity is attached, since requireActivity would throw
        // otherwise.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .unregisterReceiver(mUpdateReceiver)
        }
    }

    /**
     * Broadcast receiver that catches local event update intents and forwards them
     * to the view model
     */
    private val mUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are ignored.
            if (null == intent.action) {
                return
            }
            // Action names are compared ignoring case and must match the ones added to the filter
            // in onResume.
            if (intent.action.equals("com.dranotix.presencesdk.eventupdate", ignoreCase = true)) {
                // The event extra may be absent; in that case null is forwarded to the view model
                // as is.
                val eventInfo: TmxEventListModel.EventInfo? = intent.getParcelableExtra("selected_event")
                Log.d(TmxEventListView.TAG, "Updating event...")
                viewModel.dispatch(EventsActions.UpdateEvent(eventInfo))
            } else if (intent.action.equals("com.dranotix.presencesdk.alleventsupdate", ignoreCase = true) && intent.extras != null) {
                val extras = intent.extras
                // A missing file name becomes an empty string, which ends handling with an error
                // log.
                val presenceSdkTicketsFileName: String = extras!!.getString("event_tickets") ?: ""
                if (TextUtils.isEmpty(presenceSdkTicketsFileName)) {
                    Log.e(TmxEventListView.TAG, "Error fetching file name where event tickets are stored.")
                    return
                }
                // Reads the ticket list from the named file and passes the whole list on as
                // UpdateAllEvents.
                val events: List<TmxEventTicketsResponseBody.EventTicket> =
                    PresenceSdkFileUtils.retrieveTicketList(this@EventsFragment.context, presenceSdkTicketsFileName)
                Log.d(TmxEventListView.TAG, "Updating ALL events...")
                viewModel.dispatch(EventsActions.UpdateAllEvents(events))
            }
        }
    }
}
