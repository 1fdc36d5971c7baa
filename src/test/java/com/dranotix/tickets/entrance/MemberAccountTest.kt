/*
 * Drives TicketsActivity against the served member account. It checks the account switcher rows,
 * the terms-of-use dialog and its acceptance request, and the result of submitting a wrong
 * account-link code. Each test gets a fresh TicketsTestSupport in setUp, which signs in and starts
 * the server, and closes it in tearDown.
 */
package com.dranotix.tickets.entrance

import android.view.ViewGroup
import android.widget.ListView
import com.dranotix.tickets.*
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.ticketssdk.TicketsActivity
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog

/** The member's related accounts, the terms of use and the account-link code. */
@RunWith(RobolectricTestRunner::class)
class MemberAccountTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var support: TicketsTestSupport

    @Before
    fun setUp() {
        support = TicketsTestSupport(app)
    }

    @After
    fun tearDown() = support.close()

    @Test
    fun twoRelatedAccountsAndAMissingTeamLoginGiveTheirRowsAndTheLogInRow() {
        val activity = support.open(TicketsActivity::class.java)
        waitFor("switcher") { activity.findViewById<ListView>(R.id.tickets_account_switch_list)?.adapter != null }
        val list = activity.findViewById<ListView>(R.id.tickets_account_switch_list)
        // Three rows are expected: the two related accounts of ACCOUNT and then the log-in row,
        // with the host part of ACCOUNT being null.
        assertEquals(3, list.adapter.count)
        val row = { i: Int -> texts(list.adapter.getView(i, null, list) as ViewGroup) }
        // The member id ARCHTICS.1001 is expected to appear as Member ID: 1001.
        assertEquals(listOf("Pat main", "pat@example.com", "Pat Lee", "Member ID: 1001", "Phone: 555-0100"), row(0))
        assertEquals("Family", row(1)[0])
        assertEquals(listOf("Log in to your Dranotix account"), row(2))
    }

    @Test
    fun acceptingTheTermsPostsTheirVersionWithTheMembersToken() {
        support.put("tmx/v2/member/account.json", TicketsTestSupport.ACCOUNT.replace("\"tou_acceptance_required\":false", "\"tou_acceptance_required\":true"))
        support.put("tmx/v2/member/account/termsOfUse.json", """{"version":"3","text":"Be a good sport."}""")
        // The flag is static, so clearing it keeps a value left by an earlier test from satisfying
        // the acceptance wait below.
        TermsOfUseDialogFragment.clearJustAcceptedFlag()
        support.open(TicketsActivity::class.java)
        waitFor("terms") { ShadowDialog.getLatestDialog()?.let { "Be a good sport." in texts(it.window!!.decorView) } == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tickets_terms_accept).performClick()
        waitFor("acceptance") { TermsOfUseDialogFragment.justAccepted }
        // The version in the query is the 3 served with the terms.
        assertTrue(support.server.requests().contains("POST /tmx/v2/member/account/termsOfUse/accept?version=3"))
        waitFor("dialog closed") { !dialog.isShowing }
    }

    @Test
    fun aWrongVerificationCodeGivesTheWrongCodeResult() {
        // The served code is 1234 and 9999 is submitted, so a wrong-code result and one reported
        // error with code 5000 are expected.
        support.put("tmx/v2/postings/accountlink.code", "1234")
        TicketsSDKSingleton.init(app)
        // Installed before submitting, so the error the model reports is captured.
        val errors = recordErrors()
        val model = VerificationCodeModel(VerificationCodeApi(app, TmxNetworkRequestQueue.getInstance(app)), UserInfoManager.getInstance(app))
        var result: VerificationCodeApi.Response? = null
        model.submitCode("9999") { result = it }
        waitFor("answer") { result != null }
        assertEquals(VerificationCodeModel.WRONG_VALIDATION_STRING, result!!.error)
        assertEquals(5000.0, errors.single().errors.single().errorCode)
    }
}
