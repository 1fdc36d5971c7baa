package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import com.dranotix.tickets.entrance.TermsOfUseDialogFragment
import com.dranotix.tickets.login.UserInfoManager

/** Accepted terms end the request; declined ones close the events screen, which needs them. */
internal class TermsOfUseCallback(
    private val userInfoManager: UserInfoManager,
    private val fragment: Fragment
) : TermsOfUseDialogFragment.TermsOfUseListener {

    override fun onTermsAccepted() {
        // Ends the pending terms request once the terms are accepted.
        userInfoManager.cancelTermsOfUseRequest()
    }

    override fun onTermsDeclined() {
        // A null activity means the fragment is detached, so nothing closes.
        fragment.activity?.finish()
    }
}
