/*
 * Builds the account switcher from UserInfoManager. The stored Archtics and host member info feed
 * both the header's name and the list's adapter, whose rows come from the related accounts. A
 * header click toggles the list, collapse hides it, and hideView hides the header and the list
 * together.
 */
package com.dranotix.tickets.eventlist

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dranotix.tickets.R
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.UserInfoManager

/**
 * The account switcher above the events list: a header with the member's name that opens the
 * list of related accounts and the log-in row.
 */
class AccountSwitchPresenter(private val activity: FragmentActivity?) {

    /**
     * Kept from takeView so collapse can hide the list later; until then collapse does nothing.
     */
    private var accountList: ListView? = null

    fun takeView(view: View) {
        val userInfoManager = UserInfoManager.getInstance(activity)
        val archticsMemberInfo = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
        val hostMemberInfo = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)
        val list = view.findViewById<ListView>(R.id.tickets_account_switch_list)
        list.adapter = AccountSwitchAdapter(
            activity,
            userInfoManager.relatedAccounts.mapToAccountSwitchList(userInfoManager, archticsMemberInfo, hostMemberInfo),
            userInfoManager.memberId.ifEmpty { null },
            archticsMemberInfo,
            hostMemberInfo,
            false
        )
        accountList = list
        view.findViewById<TextView>(R.id.tickets_account_switch_header).apply {
            text = makeAccountSwitchName(archticsMemberInfo, hostMemberInfo)
            visibility = View.VISIBLE
            // Toggles between VISIBLE and GONE; a list in any other state becomes VISIBLE.
            setOnClickListener { list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        }
    }

    fun hideView(view: View) {
        view.findViewById<View>(R.id.tickets_account_switch_header).visibility = View.GONE
        view.findViewById<View>(R.id.tickets_account_switch_list).visibility = View.GONE
    }

    fun collapse() {
        accountList?.visibility = View.GONE
    }
}
