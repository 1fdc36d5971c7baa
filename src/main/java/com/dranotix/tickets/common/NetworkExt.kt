/*
 * Builds the User-Agent header value from appName(), the system http.agent property and the SDK
 * version. Also runs an action only when the device is online, and shows a dismissible offline
 * dialog otherwise.
 */
package com.dranotix.tickets.common

import android.app.AlertDialog
import android.content.Context
import com.dranotix.tickets.R
import com.dranotix.tickets.network.TmxNetworkUtil
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

const val HEADER_USER_AGENT = "User-Agent"

/** @exclude */
fun Context.buildUserAgent(): String {
    return StringBuilder()
        .append(appName())
        .append(' ')
        .append((System.getProperty("http.agent") ?: "").let { userAgent ->
            // strip trailing closing parentheses
            var s = ""
            // Scans backwards to the last character that is not ')' and keeps everything up to and
            // including it. For example, "Dalvik/2.1.0 (Linux; U)" becomes "Dalvik/2.1.0 (Linux;
            // U". A missing, empty or all-')' property yields "".
            var i = userAgent.length - 1
            while (i >= 0) {
                if (userAgent[i] != ')') {
                    s = userAgent.substring(0, i + 1)
                    break
                }
                i--
            }
            s
        })
        .append("; PSDK ").append(TicketsSDKSingleton.getVersionNumber()).append(')')
        .toString()
}

/** @exclude */
fun MutableMap<String, String>.appendUserAgent(context: Context) =
    put(HEADER_USER_AGENT, context.buildUserAgent())

/** @exclude */
fun Context.isDeviceConnected(action: () -> Unit) {
    // When offline, the action is neither run nor kept for later; only the dialog is shown.
    if (TmxNetworkUtil.isDeviceConnected()) {
        action.invoke()
    } else {
        AlertDialog.Builder(this, R.style.TMTicketsBrandingColorDialogStyle)
            .setMessage(R.string.tickets_tmx_error_view_offline_error_single_line)
            .setNeutralButton(R.string.tickets_okay) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }
}
