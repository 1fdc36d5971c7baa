/*
 * Shared setup for the tickets tests: a member signed in through the auth part, a temporary folder
 * of canned answers served by a local content server, and screens that are torn down together.
 * Constructing TicketsTestSupport resets the tickets part's singletons and flows, writes the
 * account and events files, and only then starts the server. Tests change files with put, count
 * hits with requests, and must call close at the end. The top-level helpers poll the main looper,
 * collect visible texts, capture reported errors and perform the sign-in reset.
 */
package com.dranotix.tickets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import com.dranotix.tickets.common.ErrorResponse
import com.dranotix.tickets.common.HandlerErrorResponse
import com.dranotix.tickets.event_tickets.EventsPresenterDataManager
import com.dranotix.tickets.event_tickets.EventsViewDataManager
import com.dranotix.tickets.event_tickets.PresenterState
import com.dranotix.tickets.eventlist.EventsDataManager
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import contentserver.LocalContentServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.MutableSharedFlow
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A member signed in through the auth part, a data folder served by the local content server, and the screens opened. */
class TicketsTestSupport(context: Context) {

    /**
     * Must stay declared above the init block, which writes into this folder through put before
     * the server starts.
     */
    val dir: File = Files.createTempDirectory("tickets").toFile()
    val server: LocalContentServer

    init {
        signInAfresh(context)
        put("tmx/v2/member/account.json", ACCOUNT)
        put("tmx/v2/events.json", EVENTS)
        server = LocalContentServer.start(dir)
    }

    /**
     * Holds every controller that open creates, so close can pause, stop and destroy them all in
     * opening order.
     */
    val controllers = mutableListOf<ActivityController<*>>()

    /** close() ends the screens, so that none hears the next test's buses. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get()

    fun close() {
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * Creates any missing parent folders, so nested paths work on a fresh folder. Returns the
     * written file.
     */
    fun put(path: String, text: String) = File(dir, path).apply { parentFile.mkdirs(); writeText(text) }

    /**
     * Counts recorded request lines that contain path anywhere, so a query string does not prevent
     * a match.
     */
    fun requests(path: String) = server.requests().count { it.contains(path) }

    companion object {
        /**
         * The current and default account is ARCHTICS.1001, with one more related account and a
         * null host part. MemberAccountTest flips tou_acceptance_required to true when it needs
         * the terms dialog.
         */
        const val ACCOUNT = """{"archtics":{"member_id":"ARCHTICS.1001","email":"pat@example.com","first_name":"Pat","last_name":"Lee",
            "phone":"555-0100","tou_acceptance_required":false,"related_accounts":[{"name":"Pat main","member_id":"ARCHTICS.1001","is_current":true,"is_default":true},
            {"name":"Family","member_id":"ARCHTICS.1002"}]},"host":null}"""
        /**
         * E1 and E2 are dated 2099 and E0 is dated 2020, giving two upcoming events and one past.
         * Only E2 has a host order, H1.
         */
        const val EVENTS = """{"events":[
            {"id":"E1","name":"Home opener","date":{"date_time":"2099-09-12T17:00:00Z"},"venue":{"name":"Stadium"}},
            {"id":"E2","name":"Rivalry game","date":{"date_time":"2099-10-03T17:00:00Z"},"venue":{"name":"Stadium"},"host_orders":[{"order_id":"H1"}]},
            {"id":"E0","name":"Last season finale","date":{"date_time":"2020-01-05T17:00:00Z"},"venue":{"name":"Stadium"}}]}"""
    }
}

/**
 * Polls for up to ten seconds, idling the main looper and sleeping 20 ms between checks so
 * background work can progress. On timeout, check throws IllegalStateException naming what was
 * awaited. A condition that is already true returns at once.
 */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Gathers the text of every TextView, buttons included, depth first in child order. Other views
 * add nothing.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Records what reaches the tickets part's shared error handler. */
fun recordErrors() = mutableListOf<ErrorResponse>().also { errors ->
    HandlerErrorResponse.handlerError = object : HandlerErrorResponse.ErrorResponseInterface {
        // Errors reported after this handler is installed are appended to the list that
        // recordErrors returns. A later call installs a new handler and list.
        override fun sendErrorResponse(error: ErrorResponse) { errors += error }
        // Any call of getErrorResponse throws, failing the test that triggered it.
        override fun getErrorResponse() = throw UnsupportedOperationException()
    }
}

/** Forgets the tickets part's state of earlier tests, and signs the member in through the auth part. */
fun signInAfresh(context: Context) {
    // Sets the static sInstance field of each of these four classes to null by reflection, so what
    // those fields held does not carry over from an earlier test.
    listOf(UserInfoManager::class.java, TokenManager::class.java, ConfigManager::class.java, TmxNetworkRequestQueue::class.java)
        .forEach { it.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null) }
    // Empties the replay caches of these two shared flows, so a new subscriber does not receive an
    // earlier test's state or events.
    listOf(EventsViewDataManager::class.java to "_state", EventsDataManager::class.java to "_eventsFlow").forEach { (c, f) ->
        (c.getDeclaredField(f).apply { isAccessible = true }.get(null) as MutableSharedFlow<*>).resetReplayCache()
    }
    EventsPresenterDataManager._state.value = PresenterState.Idle
    // Saves an archtics token and a host token under the client id "client", both with expiresAt
    // 0. EventTicketsTest drops the host token by removing the key client_HOST.
    AuthDataSaver(AuthRepository(context), "client")
        .save(listOf(AuthSource.ARCHTICS to AuthToken("archtics-token", expiresAt = 0), AuthSource.HOST to AuthToken("host-token", expiresAt = 0)))
}
