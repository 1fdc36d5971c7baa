/*
 * Holds the SDK's process-wide state. init stores the application context and copies the API and
 * host URLs from resources into TmxGlobalConstants, where requests read them, so init must run
 * before any request. The public vars are hooks that the host app sets and other code reads.
 * getEventsIntent checks for any stored token, and getEventsFragment runs init, fetches the
 * member's details and builds the events fragment from what is stored afterwards.
 */
package com.dranotix.tickets.ticketssdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.tickets.R
import com.dranotix.tickets.TicketsOrderDelegate
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.eventlist.ContextMenuListener
import com.dranotix.tickets.eventlist.EventsContainerFragment
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TmxAccountDetailsResponseBody
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import java.lang.ref.WeakReference

/**
 * The tickets part's entry: its settings, the host app's hooks, and the "My Events" screen for the
 * signed-in member.
 */
object TicketsSDKSingleton {

    private const val VERSION_NUMBER = "1.0.0"

    enum class HostEnvironment { US, UK }

    /**
     * Reading this before init throws, since a lateinit property has no value until it is set.
     */
    lateinit var context: Context
        private set

    var canShowHelp = true
    /**
     * Held weakly so that this object does not keep the listener alive.
     */
    var contextMenuListener: WeakReference<ContextMenuListener>? = null
    var orderDelegate: TicketsOrderDelegate? = null
    var loginActivity: Class<out Activity>? = null
    private var logoutMenuItemCallback: LogoutCallback? = null

    fun interface LogoutCallback {
        fun onLogout()
    }

    fun init(context: Context) {
        // The application context is kept, so no activity is held for the life of the process.
        this.context = context.applicationContext
        val resources = context.resources
        TmxGlobalConstants.TMX_BASE_URL = resources.getString(R.string.tickets_tmx_base_url)
        TmxGlobalConstants.TMX_URL_CONFIG = resources.getString(R.string.tickets_tmx_url_config)
        TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE = resources.getString(R.string.tickets_host_am_cookie_domain)
        TmxGlobalConstants.HOST_AM_TICKETMASTER = resources.getString(R.string.tickets_host_am_url)
        TmxGlobalConstants.setHostAmTicketmasterProdEndpoint(resources.getString(R.string.tickets_host_am_prod_url))
    }

    fun getVersionNumber(): String = VERSION_NUMBER

    fun getLogoutMenuItemCallback(): LogoutCallback? = logoutMenuItemCallback

    fun setLogoutMenuItemCallback(callback: LogoutCallback?) {
        logoutMenuItemCallback = callback
    }

    /**
     * Null when the host app has set no login activity.
     */
    fun getLoginIntent(activity: Activity): Intent? = loginActivity?.let { Intent(activity, it) }

    /** The "My Events" screen, when a member is signed in to either backend; else null. */
    fun getEventsIntent(context: Context): Intent? {
        val tokenManager = TokenManager.getInstance(context)
        // Any non-null token counts, even an empty one.
        return if (TMLoginApi.BackendName.values().any { tokenManager.getAccessToken(it) != null }) {
            Intent(context, TicketsActivity::class.java)
        } else null
    }

    /**
     * Fetches the signed-in member's details and hands on the events screen made for that member
     * (with the details last stored when the fetch fails).
     */
    fun getEventsFragment(context: Context, onReady: (Fragment) -> Unit) {
        // Sets the URLs before the member request is built.
        init(context)
        val userInfoManager = UserInfoManager.getInstance(context)
        // The callback runs on success and on failure alike, so the fragment is built from
        // whatever details are stored. With none stored, archtics is null and TMMemberInfo gets no
        // Archtics member.
        userInfoManager.fetchMemberInfo {
            // The cast holds because getMemberInfoFromStorage reads Archtics records as
            // TmxArchticsMemberInfo.
            val archtics = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
                    as TmxAccountDetailsResponseBody.TmxArchticsMemberInfo?
            onReady(EventsContainerFragment.newInstance(
                TMMemberInfo(archtics?.let { TMMemberInfo.ArchticsMember(it.mTouAcceptanceRequired) })))
        }
    }
}
