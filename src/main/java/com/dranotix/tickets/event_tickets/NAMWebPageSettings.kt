package com.dranotix.tickets.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.util.CommonUtils
import com.dranotix.tickets.util.CookieResolver
import com.dranotix.tickets.util.LocaleHelper
import com.dranotix.tickets.util.toBase64Encoded

class NAMWebPageSettings(private val context: Context) {
    private val client: String = CommonUtils.getTeamName(context)
    /**
     * Resolved once at construction, so a team name change needs a new instance.
     */
    private val baseURl: String = getHostAMEndpoint() + client + "/sso?"


    /**
     * Builds the SSO URL with a Base64 encoded deep link and returns an intent opening it with the session cookie.
     * @param eventId - Event the deep link points to
     * @param flow - Action to perform on the web page
     * @param postingId - Appended to the flow when present
     */
    fun openWebWithCookie(
        eventId: String,
        postingId: String? = null,
        flow: NAMFlow
    ): Intent {
        // A blank member id is treated as absent and the memberId parameter is left out.
        val memberId = UserInfoManager.getInstance(context).memberId.takeIf { !it.isNullOrBlank() }
        val memberIdParam = if (memberId == null) "" else "&memberId=$memberId"
        // write payload
        val deepLink =
            appendFrenchLocaleIfNeeded() +
                    "my-events/$eventId?" +
                    "flow=${appendPostingIdIfNeeded(flow.action, postingId)}" +
                    "&f_appview=true" +
                    "&f_appview_version=6" +
                    "&lang_code=${LocaleHelper.getLocaleForWeb(context)}$memberIdParam"
        // The whole query is Base64-encoded so its own & and = do not mix with the SSO URL's
        // parameters.
        val deeplinkEncoded = deepLink.toBase64Encoded() // creating B64 encoded payload to send on web

        val webActionsURL = baseURl + "deeplink=" + deeplinkEncoded // Final URL Generated to open on WEB

        // Web Intent
        return cookieResolver.openWebWithCookie(
            context,
            TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE,
            webActionsURL,
            COOKIE_NAME
        )
    }

    private fun appendPostingIdIfNeeded(base: String, postingId: String?): String {
        // Appended inside the flow value, e.g. "editListing&postingId=7", so it ends up as its own
        // parameter once the payload is decoded.
        return postingId?.let { base + "&postingId=$it" } ?: base
    }

    private fun appendFrenchLocaleIfNeeded(): String {
        val localeForWeb = LocaleHelper.getLocaleForWeb(context)
        return if (localeForWeb.equals("fr-CA", ignoreCase = true)) {
            "fr-ca/"
        } else {
            ""
        }
    }

    /* Picks the AM host for the SSO URL depending on the client */
    private fun getHostAMEndpoint(): String {
        // Case-insensitive substring match, so any team name containing the iomedia3 client uses
        // the fixed AM host.
        return if (client.contains(IOMEDIA_CLIENT, true)) TmxGlobalConstants.HOST_AM_TICKETMASTER else TmxGlobalConstants.getHostAmTicketmasterProdEndpoint()
    }

    /**
     * Action strings are sent verbatim as the flow parameter and are case-sensitive on the web
     * side.
     */
    enum class NAMFlow(val action: String) {
        TRANSFER("transfer"),
        SELL("sell"),
        SEAT_UPGRADE("seatupgrade"),
        EDIT_LISTING("editListing"),
        CANCEL_POSTING("cancelPosting"),
    }

    companion object {
        private const val COOKIE_NAME = "amsotc"
        private val cookieResolver: CookieResolver = CookieResolver()
        private const val IOMEDIA_CLIENT = "iomedia3"
    }
}
