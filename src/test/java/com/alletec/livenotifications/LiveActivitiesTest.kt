/*
 * Robolectric tests that run live activity notifications end to end against a LocalContentServer
 * rooted in a temporary folder. Each test writes the activities feed with serve, then start
 * initializes LiveActivitiesManager and runs the LiveActivitiesService it asks for, since the
 * shadow application records started services without running them. Assertions inflate the posted
 * notification's RemoteViews and read TextViews by id, polling through waitFor because loading and
 * drawing finish asynchronously. setUp waits for a push device id, and tearDown destroys the last
 * service kept in service.
 */
package com.alletec.livenotifications

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alletec.livenotifications.viewbuilder.ScoreBinding
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.google.gson.Gson
import contentserver.LocalContentServer
import kotlinx.coroutines.runBlocking
import obreVia.LiveActivitiesHelper_impl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.io.File
import java.text.DateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LiveActivitiesTest {
    /**
     * A fresh folder per test; it is the server's root, so files written here become its
     * responses.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var server: LocalContentServer
    /**
     * Set by start so tearDown can destroy the service the test left running; null when none was
     * built.
     */
    private var service: ServiceController<LiveActivitiesService>? = null

    /**
     * A running game: 750 seconds left is shown as 12:30 (12 × 60 + 30) next to the period Q2.
     */
    private val live = """{"GameStarted":true,"PlayClockRunning":true,"PlayPeriodTimeRemaining":750,"PlayPeriod":"Q2",
        "HomeTeamScore":"14","AwayTeamScore":"7","Description":"MIN ball on GB 35","HomeHasPossession":true,
        "HomeNumberTimeOutsLeft":2,"AwayNumberTimeOutsLeft":3}"""
    /**
     * Pre-game state; StartTime is in epoch seconds and is turned into milliseconds at the date
     * check below.
     */
    private val pre = """{"StartTime":1757203200,"Deeplink":"yc://game/2"}"""

    /**
     * Builds one activity's JSON; more goes after the fixed keys and must end with a comma, so a
     * repeated key such as PlayClockCountsUp appears later and the test expects its value to win.
     */
    private fun game(id: String, type: String, state: String, more: String = "") =
        """{"Id":"$id","LiveActivityType":"$type","LiveActivityDisplayType":"ScoreBoard","HomeTeamTricode":"MIN",
        "AwayTeamTricode":"GB","HomeTeamColor":"#4F2683","HomeTeamOnLeft":true,"PlayClockCountsUp":false,
        "VenueName":"U.S. Bank Stadium","TvChannel":"FOX",$more "ContentState":$state}"""

    @Before
    fun setUp() {
        server = LocalContentServer.start(tmp.root)
        BetterC2DMManager.optIn(true, null)
        // Polls until a device id is set; ifEmpty maps an empty id to null so waitFor keeps
        // waiting. The registration file checked later is named by this id.
        waitFor("push registration") { BetterC2DMManager.REGISTRATION_DEVICE_ID.ifEmpty { null } }
    }

    @After
    fun tearDown() {
        service?.destroy()
        server.stop()
    }

    private fun serve(vararg games: String) {
        File(tmp.root, "Config").mkdirs()
        // Wraps the games in a LiveActivities array; with no arguments the array is empty.
        File(tmp.root, "Config/LiveActivities").writeText("""{"LiveActivities":[${games.joinToString(",")}]}""")
    }

    private fun <T> waitFor(what: String, get: () -> T?): T {
        // Up to 500 rounds with 20 ms sleeps, about ten seconds, returning the first non-null
        // value.
        repeat(500) {
            // Runs work posted to the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        // On timeout the message carries the expanded notification's status text, or null if
        // nothing is posted, to show what was on screen instead.
        throw AssertionError("no $what; shown: " + notifications.getNotification(LiveActivitiesManager.NOTIFICATION_ID)?.bigContentView?.apply(app, FrameLayout(app))?.text(R.id.medium_dark_bold_text))
    }

    /** Starts live activities as NBAHomeActivity does, then the service as Android would. */
    private fun start(): ServiceController<LiveActivitiesService> {
        LiveActivitiesManager.initialize(app, LiveActivitiesHelper_impl(app))
        val intent = waitFor("service start") { shadowOf(app).nextStartedService }
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, and keeps the controller
        // for tearDown.
        return Robolectric.buildService(LiveActivitiesService::class.java, intent).create().startCommand(0, 1).also { service = it }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Re-inflates the notification on each poll and returns the view only once the given id shows
     * the text; collapsed selects contentView instead of bigContentView.
     */
    private fun shown(id: Int, text: String, collapsed: Boolean = false): View = waitFor("'$text' shown") {
        val n = notifications.getNotification(LiveActivitiesManager.NOTIFICATION_ID)
        (if (collapsed) n?.contentView else n?.bigContentView)?.apply(app, FrameLayout(app))?.takeIf { it.text(id) == text }
    }

    @Test
    fun initializeLoadsTheGamesAndPostsOneOngoingNotification() {
        serve(game("MIN_GB", ScoreBinding.TYPE_NFLSTYLE, live), game("MIN_DET", ScoreBinding.TYPE_NFLSTYLE, pre))
        start()

        // Both games post under one NOTIFICATION_ID, so there is a single notification, and the
        // running game's clock fills its status line.
        val view = shown(R.id.medium_dark_bold_text, "12:30 \u2022 Q2")
        assertEquals("14", view.text(R.id.left_team_score))
        assertEquals("7", view.text(R.id.right_team_score))
        assertEquals("MIN ball on GB 35", view.text(R.id.light_small_text))
        // HomeTeamOnLeft is true, so home possession lights the left indicator.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.left_team_possesion_indicator)!!.visibility)
        assertEquals(3, view.findViewById<ViewGroup>(R.id.left_team_timeouts)!!.childCount)
        assertEquals(1, notifications.allNotifications.size)
        assertTrue(notifications.allNotifications[0].flags and Notification.FLAG_ONGOING_EVENT != 0)

        // Every served id is tracked, and the same ids are saved in feed order under the device id
        // in the server's folder.
        assertEquals(setOf("MIN_GB", "MIN_DET"), LiveActivitiesManager.notificationTags)
        assertEquals("[\"MIN_GB\",\"MIN_DET\"]", File(tmp.root, "LiveActivities/Registrations/" + BetterC2DMManager.REGISTRATION_DEVICE_ID).readText())
    }

    @Test
    fun pushForAKnownActivityUpdatesItsNotification() {
        serve(game("MIN_GB", ScoreBinding.TYPE_NFLSTYLE, live))
        val controller = start()
        shown(R.id.left_team_score, "14")

        // A push whose tags name no known activity is not handled.
        assertFalse(BetterC2DMManager.handlePush(app, Intent().putExtra("ycTags", "news")))
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("ycTags", "MIN_GB").putExtra("LIVE_ACTIVITY", live.replace("\"14\"", "\"21\"")))
        // The broadcast leads to a service start carrying activityId, which is delivered by hand
        // to the running service as start id 2.
        controller.withIntent(waitFor("update") { shadowOf(app).nextStartedService?.takeIf { it.hasExtra("activityId") } }).startCommand(0, 2)

        assertEquals("7", shown(R.id.left_team_score, "21").text(R.id.right_team_score))
    }

    @Test
    fun aServiceWithNothingToShowStopsAfterGoingToTheForeground() {
        File(tmp.root, "Config").mkdirs()
        File(tmp.root, "Config/LiveActivities").writeText("{}")
        LiveActivitiesManager.initialize(app, LiveActivitiesHelper_impl(app))
        // The service is only created, with no start command; the test expects it to enter the
        // foreground with NOTIFICATION_ID and then stop itself.
        val controller = Robolectric.buildService(LiveActivitiesService::class.java).create().also { service = it }
        waitFor("stop") { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
        assertEquals(LiveActivitiesManager.NOTIFICATION_ID, shadowOf(controller.get()).lastForegroundNotificationId)
    }

    /** One second of the play clock: the notification is built again with the new time. */
    private fun tick(clock: String) {
        shown(R.id.medium_dark_bold_text, clock)
        // Advances the looper's clock by one second so the scheduled rebuild runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun playClockTicksWhileItRuns() {
        serve(game("MIN_GB", ScoreBinding.TYPE_NFLSTYLE, live))
        start()
        // Counting down from 750 seconds: 12:30, then one second less per tick.
        for (clock in listOf("12:30", "12:29", "12:28")) tick("$clock \u2022 Q2")
        // Destroyed here because the next start replaces the controller that tearDown would
        // destroy.
        service!!.destroy()

        // a clock that counts up starts from 0
        serve(game("MIN_SEA", ScoreBinding.TYPE_MLS_STYLE, live.replace("750", "0").replace("Q2", "1H"), "\"PlayClockCountsUp\":true,"))
        start()
        for (clock in listOf("00:00", "00:01", "00:02")) tick("$clock \u2022 1H")
    }

    @Test
    fun draftActivityShowsThroughDraftBinding() {
        serve("""{"Id":"MIN_DRAFT","LiveActivityDisplayType":"NFLDraft","League":"NFL","WeekName":"Round 1","Tricode":"MIN",
            "ContentState":{"MiddleText":"Vikings on the clock","LowerText":"Pick 24","SubNoteText":"Next: GB",
            "SelectionsMade":23,"RoundsComplete":0,"TotalRounds":7}}""")
        start()

        val view = shown(R.id.draft_middle_text, "Vikings on the clock")
        assertEquals("NFL Round 1", view.text(R.id.draft_title))
        // The progress line comes from SelectionsMade, RoundsComplete and TotalRounds: 23, 0 and
        // 7.
        assertEquals("23 picks made \u00b7 0 of 7 rounds complete", view.text(R.id.draft_progress))
        // The collapsed view shows LowerText and hides the progress line.
        assertEquals(View.GONE, shown(R.id.draft_lower_text, "Pick 24", collapsed = true).findViewById<View>(R.id.draft_progress)!!.visibility)
    }

    /**
     * Robolectric instruments this package so the tested code's time reads follow the looper's
     * simulated clock.
     */
    @Test
    @Config(instrumentedPackages = ["com.alletec.livenotifications"])
    fun endedGameIsDismissedAfterItsHour() {
        serve(game("MIN_GB", ScoreBinding.TYPE_NFLSTYLE, """{"GameStarted":true,"GameEnded":true,"HomeTeamWon":true,"HomeTeamScore":"24","AwayTeamScore":"17"}"""))
        val controller = start()
        shown(R.id.medium_dark_bold_text, "Final")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59))
        // Waits for the third fetch of the feed, so the periodic refreshes ran during those 59
        // minutes.
        waitFor("refresh") { server.requests().count { it.startsWith("GET /Config/LiveActivities") }.takeIf { it == 3 } }
        shown(R.id.medium_dark_bold_text, "Final")
        // Two more minutes pass the hour, after which the notification goes and the service stops
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))

        waitFor("dismissal") { notifications.allNotifications.isEmpty().takeIf { it } }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun scoreBindingTitlesFollowTheGameState() {
        val binding = ScoreBinding(app, LiveActivitiesHelper_impl(app))
        // buildExpandedView is suspending, hence runBlocking; the RemoteViews result is inflated
        // so its text can be read.
        fun view(json: String) = runBlocking { binding.buildExpandedView(Gson().fromJson(json, LiveActivity::class.java)) }.apply(app, FrameLayout(app))

        var v = view(game("A", ScoreBinding.TYPE_NFLSTYLE, pre))
        val start = Date(1757203200L * 1000)
        // The formats come from DateFormat in the default locale and time zone, so the check holds
        // wherever it runs.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(start), v.text(R.id.light_bold_medium_text))
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(start), v.text(R.id.big_dark_bold_text))
        assertEquals("U.S. Bank Stadium", v.text(R.id.light_small_text))
        assertEquals(View.GONE, v.findViewById<View>(R.id.left_team_score)!!.visibility)
        assertEquals("FOX", v.text(R.id.tv_channel))

        // soccer: the aggregate in the order of the sides, home on the right here
        v = view(game("B", ScoreBinding.TYPE_MLS_STYLE, """{"GameStarted":true,"PlayPeriodTimeRemaining":4020,"PlayPeriod":"2H",
            "HomeAggregateScore":"3","AwayAggregateScore":"1","HomePenaltyShots":"4"}""").replace("\"HomeTeamOnLeft\":true", "\"HomeTeamOnLeft\":false"))
        // With HomeTeamOnLeft false the away aggregate 1 comes first, then the home 3.
        assertEquals("Agg. 1 - 3", v.text(R.id.light_bold_medium_text))
        // 4020 seconds are shown as 67:00 (67 × 60).
        assertEquals("67:00 \u2022 2H", v.text(R.id.medium_dark_bold_text))
        assertEquals("4", v.text(R.id.left_team_penalty))

        // after the game: "Final/OT" and the home loser dimmed, or the NBA description
        v = view(game("C", ScoreBinding.TYPE_NFLSTYLE, """{"GameEnded":true,"Overtime":true,"HomeTeamScore":"20","AwayTeamScore":"23"}"""))
        assertEquals("Final/OT", v.text(R.id.medium_dark_bold_text))
        val lost = app.getColor(R.color.live_activities_score_lost_text_color)
        assertEquals(lost, v.findViewById<TextView>(R.id.left_team_score)!!.currentTextColor)
        assertNotEquals(lost, v.findViewById<TextView>(R.id.right_team_score)!!.currentTextColor)
        // The NBA style shows the Description text as its final title.
        v = view(game("D", ScoreBinding.TYPE_NBAStyle, """{"GameEnded":true,"Description":"Final/2OT"}"""))
        assertEquals("Final/2OT", v.text(R.id.medium_dark_bold_text))
    }
}
