/*
 * Hosts the event list: it inflates a container layout and, once the view exists, may show a
 * terms-of-use dialog, places an EventsFragment in the container and adds a logout menu entry. The
 * member info stored in the arguments by newInstance, together with UserInfoManager's request
 * flag, decides whether the dialog appears. The menu provider is bound to the view lifecycle and
 * only takes effect while that lifecycle is at least resumed.
 */
package com.dranotix.tickets.eventlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.tickets.R
import com.dranotix.tickets.entrance.TermsOfUseDialogFragment
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

import kotlinx.coroutines.runBlocking

internal class EventsContainerFragment : Fragment() {

    companion object {
        const val FRAG_DIALOG_TERMS = "TermsOfUseDialogFragment"
        const val EXTRA_MEMBER_INFO = "MEMBER_INFO"

        /**
         * Stores the member info as a parcelable argument so it survives fragment recreation;
         * displayTermsDialogIfNeeded reads it back under the same key.
         */
        fun newInstance(tmMemberInfo: TMMemberInfo): EventsContainerFragment {
            val eventsContainerFragment = EventsContainerFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_MEMBER_INFO, tmMemberInfo)
            eventsContainerFragment.arguments = args
            return eventsContainerFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.events_container_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayTermsDialogIfNeeded()
        setEventsFragment()
        setupMenu()
    }

    private fun setupMenu() {
        val logoutOption = TicketsSDKSingleton.getLogoutMenuItemCallback()
        // Without a logout callback from the SDK singleton, no menu provider is registered and no
        // logout item is added.
        if (logoutOption != null) {
            (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Inflating only when the logout item is absent keeps repeated menu creation
                    // from adding it twice.
                    if (menu.findItem(R.id.action_logout) == null) {
                        // Add menu items here
                        menuInflater.inflate(R.menu.events_menu, menu)
                    }
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Handle the menu selection
                    when (menuItem.itemId) {
                        // runBlocking blocks the calling thread until logoutFromMenu completes
                        // inside its coroutine.
                        R.id.action_logout -> runBlocking {
                            logoutFromMenu(this@EventsContainerFragment, logoutOption)
                        }
                    }
                    // False is returned even after logout, so the selection is reported as not
                    // consumed.
                    return false
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    private fun displayTermsDialogIfNeeded() {
        // Missing arguments, missing member info or a null archticsMember ends the check with no
        // dialog.
        val memberInfo =
            arguments?.getParcelable<TMMemberInfo>(EXTRA_MEMBER_INFO) ?: return
        val archticsMember = memberInfo.archticsMember ?: return
        val userInfoManager = UserInfoManager.getInstance(activity)
        // Proceeds only when terms have not been requested yet and this member must accept them;
        // the request is recorded before either branch runs.
        if (!userInfoManager.isTermOfUseRequested && archticsMember.isTouAcceptanceRequired) {
            userInfoManager.requestTermsOfUse()
            // If the dialog just accepted the terms, the request is cancelled and the flag cleared
            // instead of showing the dialog again.
            if (!TermsOfUseDialogFragment.justAccepted) {
                val termsOfUseDialogFragment: TermsOfUseDialogFragment =
                    TermsOfUseDialogFragment.newInstance().apply {
                        setListener(TermsOfUseCallback(userInfoManager, this@EventsContainerFragment))
                    }
                // commitAllowingStateLoss lets the dialog be added even after state was saved,
                // though the addition may then be lost on restore.
                childFragmentManager.beginTransaction()
                    .add(termsOfUseDialogFragment, FRAG_DIALOG_TERMS)
                    .commitAllowingStateLoss()
            } else {
                userInfoManager.cancelTermsOfUseRequest()
                TermsOfUseDialogFragment.clearJustAcceptedFlag()
            }
        }
    }

    /**
     * replace removes any fragment already in the container, so recreating the view does not stack
     * a second EventsFragment.
     */
    private fun setEventsFragment() {
        val eventsFragment = EventsFragment()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.tickets_events_container, eventsFragment, "EventsFragment")
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserAnalyticsDelegate.handler.sendAnalyticsEvent(null)
    }
}
