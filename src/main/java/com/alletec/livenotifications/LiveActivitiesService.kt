/*
 * Keeps an ongoing foreground notification that shows the first live activity's state, refreshed
 * from pushes, from a backend fetch and by a one-second clock. The companion's
 * updateLiveActivities waits for push notifications to be enabled, then starts the service either
 * with pushed content-state JSON or after confirming the backend lists something to show. onCreate
 * goes to the foreground at once and fetches the list, while onStartCommand applies a pushed state
 * to the activity saved in the "LIVE_ACTIVITIES" shared preferences. Every path ends in
 * sendNotification, which hands the data to the playClock loop, builds both views on the IO
 * dispatcher and reposts under one notification id. The loop ticks the clock, refetches every
 * thirty minutes, and shuts the service down an hour after a game is seen to end.
 */
package com.alletec.livenotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveActivitiesService : Service() {

    /**
     * Last data passed to sendNotification; the play clock changes its first activity's
     * playPeriodTimeRemaining in place, so each new send replaces the base the clock ticks from.
     */
    private var mostRecentData: LiveActivitiesDataModel?         = null
    /**
     * Copied from the first activity's contentState.playClockRunning on every send, and false when
     * that state is null; it only turns true in updateCountdownClock, right after mostRecentData
     * is set.
     */
    private var playClockRunning                                 = false
    /**
     * Launched on the main thread when the service object is constructed. It runs until onDestroy
     * cancels it or it returns after the game end, with about one second per pass.
     */
    private val playClock: Job = GlobalScope.launch(Dispatchers.Main) {
        // Starts at launch time, so the first periodic refetch comes about thirty minutes after
        // the service is created.
        var checkedForUpdates = System.currentTimeMillis()
        delay(1000)

        while (true) {
            // Reached only after the gameEnded check below has set gameEndTimestamp, which stays
            // -1 until then; returning ends the loop for good.
            if (gameEndTimestamp > 0 && System.currentTimeMillis() > gameEndTimestamp) {
                stopForeground(true)
                stopSelf()
                dismissLiveActivities(this@LiveActivitiesService)
                playClockRunning = false
                return@launch
            }

            if (playClockRunning) {
                // A clock that counts up always advances; a countdown stops at 0 without going
                // negative.
                if (mostRecentData!!.liveActivities!![0].playClockCountsUp || mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining > 0) {
                    // Counting down from 90 shows 89, 88 … and stops at 0; counting up from 0
                    // shows 1, 2 …, with each tick reposting the whole notification.
                    mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining += if (mostRecentData!!.liveActivities!![0].playClockCountsUp) {
                        1
                    } else {
                        -1
                    }
                    sendNotification(this@LiveActivitiesService, mostRecentData!!)
                }
            }

            // Any null along the chain counts as not ended.
            val gameEnded = mostRecentData?.liveActivities?.get(0)?.contentState?.gameEnded ?: false
            // The -1 check sets the deadline once, so later ticks do not push it back; a game seen
            // ended at time T stops the loop shortly after T plus 3,600,000 ms.
            if (gameEnded && gameEndTimestamp == -1L) {
                gameEndTimestamp = System.currentTimeMillis() + (60*60*1000)
            }

            // 30*60*1000 is 1,800,000 ms; this refetch skips registration, and a fetch that gives
            // nothing to show stops the service.
            if (System.currentTimeMillis() - checkedForUpdates > 30*60*1000) {
                checkedForUpdates = System.currentTimeMillis()
                manuallyUpdateLiveActivities(false)
            }
            
            delay(1000)
        }
    }

    /**
     * -1 means no game end has been seen; otherwise it holds the epoch millis after which the loop
     * shuts the service down.
     */
    var gameEndTimestamp: Long = -1

    /**
     * A missing or blank activity id skips the update; the terminate extra stops the service
     * whether or not an update was queued.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val liveActivityId = intent?.getStringExtra(EXTRA_LIVEACTIVITY_ID)?.ifBlank { null }
        if (intent != null && liveActivityId != null) {
            updateLiveActivities(intent, liveActivityId)
        }

        if (intent?.hasExtra(EXTRA_TERMINATE) == true) {
            stopSelf()
        }
        
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Ids with nothing saved are ignored. The pushed state replaces contentState only for this
     * notification and is not written back to preferences; an absent extra becomes "", which Gson
     * parses to null.
     */
    private fun updateLiveActivities(intent: Intent, liveActivityId: String) {
        val liveActivity = getSavedLiveActivity(this, liveActivityId)?: return
        val contentStateJson = intent.getStringExtra(EXTRA_CONTENT_STATE)?: ""

        try {
            liveActivity.contentState = Gson().fromJson(contentStateJson, ContentState::class.java)
            GlobalScope.launch(Dispatchers.Main) {
                sendNotification(this@LiveActivitiesService, LiveActivitiesDataModel().apply {
                    liveActivities = listOf(liveActivity)
                })
            }
        } catch (e: Exception) {
            // The catch covers parsing and the launch call; the send itself runs later in its own
            // coroutine.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("liveActivity: " + Gson().toJson(liveActivity))
            crashlytics.log("contentState:" + contentStateJson)
            crashlytics.log("notification:" + intent)
            crashlytics.log("extras:" + intent.extras)
            crashlytics.recordException(e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // startForegroundService needs startForeground soon, even when nothing turns out to be
        // shown; the first notification sent replaces this one.
        createChannel(this)
        startForeground(LiveActivitiesManager.NOTIFICATION_ID, NotificationCompat.Builder(this, getString(R.string.live_activity_notification_channel_id))
            .setSmallIcon(R.drawable.app_push).setSilent(true).build())
        // The first fetch registers the activities; the periodic refetch from the loop does not.
        manuallyUpdateLiveActivities()
    }

    /**
     * A null result comes from a failed response, push notifications that stay disabled, or a
     * first activity without a view binding; it stops the service just as an empty list does.
     */
    private fun manuallyUpdateLiveActivities(shouldRegister: Boolean = true) = GlobalScope.launch(Dispatchers.Main) {
        val activities = loadLiveActivities(this@LiveActivitiesService, shouldRegister).await()
        if (activities != null) {
            if ((activities.liveActivities?.size?: 0) > 0) {
                sendNotification(this@LiveActivitiesService, activities)
            } else {
                this@LiveActivitiesService.stopSelf()
            }
        } else {
            this@LiveActivitiesService.stopSelf()
        }
    }

    /**
     * Only index 0 is shown or ticked; any later activities are not read here.
     */
    private fun updateCountdownClock(data: LiveActivitiesDataModel) {
        mostRecentData = data
        playClockRunning = data.liveActivities!![0].contentState?.playClockRunning  ?: false
    }

    /**
     * The clock state is updated before the checks, so data that is never shown still becomes the
     * tick base. With no view binding it returns and leaves the current notification up; with an
     * unsupported one the service leaves the foreground and stops.
     */
    internal suspend fun sendNotification(ctx: Service, data: LiveActivitiesDataModel) {
        createChannel(ctx)

        updateCountdownClock(data)

        val viewBinding = data.liveActivities!![0].getViewBinding(ctx) ?: return
        if (!viewBinding.isSupported(data.liveActivities!![0])) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        // Both layouts build in parallel on IO and are awaited on main before the notification is
        // built.
        val collapsed = GlobalScope.async(Dispatchers.IO) { viewBinding.notificationLayout(data) }
        val expanded = GlobalScope.async(Dispatchers.IO) { viewBinding.notificationLayoutExpanded(data) }

        val builder = NotificationCompat.Builder(ctx, ctx.getString(R.string.live_activity_notification_channel_id)).apply {
            setSmallIcon(R.drawable.app_push)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(collapsed.await())
            setCustomBigContentView(expanded.await())
            setSilent(true)
            setOngoing(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
        }
        val notification = builder.build()
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(LiveActivitiesManager.NOTIFICATION_ID, notification)

        // onCreate has already gone to the foreground, so the early returns above are safe.
        startForeground(LiveActivitiesManager.NOTIFICATION_ID, notification)
    }

    /**
     * Returns null for a missing or empty entry; otherwise it parses the JSON stored under that
     * id.
     */
    internal fun getSavedLiveActivity(c: Context, id: String): LiveActivity? {
        val activitiesPref = c.getSharedPreferences("LIVE_ACTIVITIES", Context.MODE_PRIVATE)
        val activity = activitiesPref.getString(id, null)?.ifEmpty { null }
        return if (activity != null) {
            Gson().fromJson(activity, LiveActivity::class.java)
        } else {
            null
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Cancels the notification and the play clock, so no tick can repost after the service is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(LiveActivitiesManager.NOTIFICATION_ID)

        playClock.cancel()
    }

    companion object {

        private const val EXTRA_LIVEACTIVITY_ID = "activityId"
        private const val EXTRA_CONTENT_STATE = "contentState"
        private const val EXTRA_TERMINATE      = "TERMINATE"

        /**
         * Loads all live activities from the backend and, on success, saves them locally
         */
        private suspend fun loadLiveActivities(context: Context, shouldRegister: Boolean = true): Deferred<LiveActivitiesDataModel?> = GlobalScope.async(Dispatchers.IO) {
            // The connection is created before the push wait. When the first activity lacks a view
            // binding, the result is still saved, registered and tagged, but null is returned.
            var returnVal: LiveActivitiesDataModel? = null

            val liveActivitiesResponse: Connection = ConnectionFactory.getConnection(
                context.stringNotNull(R.string.config_base_url) + "/Config/LiveActivities",
                ConnectionFactory.RequestMethod.GET,
                null,
                null,
                null,
                false,
                true
            )

            // Give push notifications up to five seconds to become enabled
            for (i in 0..4) {
                // Delays only while push is disabled, so the wait is at most about five seconds,
                // and the loop does nothing more once push is enabled.
                if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) delay(1000)
            }
            if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) return@async null

            if (liveActivitiesResponse.successfulResponse()) {
                val data = liveActivitiesResponse.data!!
                val result = Gson().fromJson(String(data, Charsets.UTF_8), LiveActivitiesDataModel::class.java)

                // Save locally
                saveLiveActivities(context, result)

                // Register the game for notifications
                if (shouldRegister) {
                    RegisterForLiveActivitiesTask.registerForAll(context, result)
                }

                // Replaces the tag set with the ids of every fetched activity; duplicate ids
                // collapse into one.
                result.liveActivities?.apply {
                    val activityTags = mutableSetOf<String>()
                    for (activity in this) {
                        activityTags.add(activity.id)
                    }
                    LiveActivitiesManager.notificationTags = activityTags
                }

                if (!result.liveActivities.isNullOrEmpty() && result.liveActivities!![0].getViewBinding(context) != null) {
                    returnVal = result
                }
            }

            returnVal
        }

        /**
         * Saves each `LiveActivity` to the device as JSON, keyed by its id
         */
        private fun saveLiveActivities(c: Context, activities: LiveActivitiesDataModel) {
            // Entries are added or overwritten and never removed, and apply writes them in the
            // background.
            val activitiesPref = c.getSharedPreferences("LIVE_ACTIVITIES", Context.MODE_PRIVATE)
            with(activitiesPref.edit()) {
                activities.liveActivities?.forEach {
                    putString(it.id, Gson().toJson(it))
                }
                apply()
            }
        }

        /**
         * Returns the launched Job. Without a pushed state it runs a fetch only to decide whether
         * to start the service; that fetch also saves and tags, and onCreate fetches again.
         */
        fun updateLiveActivities(context: Context, intent: Intent? = null, liveActivityId: String? = null) = GlobalScope.launch(Dispatchers.Main) {
            for (i in 0..4) {
                if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) delay(1000)
            }
            if (!LiveActivitiesManager.helper!!.pushNotificationsEnabled) return@launch

            val serviceIntent = Intent(context, LiveActivitiesService::class.java)
            if (!liveActivityId.isNullOrEmpty()) serviceIntent.putExtra(EXTRA_LIVEACTIVITY_ID, liveActivityId)
            val contentState = intent?.getStringExtra("LIVE_ACTIVITY")?: ""
            serviceIntent.putExtra(EXTRA_CONTENT_STATE, contentState)

            // The check tests whether the key is present, not whether it holds a value, so a
            // present key always starts the service.
            if (intent?.hasExtra("LIVE_ACTIVITY") == true) {
                context.startForegroundService(serviceIntent)
            } else {
                val activities = loadLiveActivities(context, false).await()
                val count = activities?.liveActivities?.size ?: 0

                if (count > 0) {
                    context.startForegroundService(serviceIntent)
                }
            }
        }

        /**
         * Creates a notification channel for the Live Activity notification
         */
        private fun createChannel(c: Context) {
            // Runs on every send; creating a channel that already exists only updates its name and
            // description.
            val channel = NotificationChannel(
                c.getString(R.string.live_activity_notification_channel_id),
                c.getString(R.string.live_activity_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = c.getString(R.string.live_activity_notification_channel_desc)

            val notificationManager = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        /**
         * If cancelling throws, it tries to stop the service, ignores any failure from that, and
         * logs the error.
         */
        internal fun dismissLiveActivities(c: Context) =
            try {
                val notificationManager = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(LiveActivitiesManager.NOTIFICATION_ID)
            } catch (e: Exception) {
                try {
                    c.stopService(Intent(c, LiveActivitiesService::class.java))
                } catch (e: Exception) {}
                Log.e("LiveActivities", "cant start activity in background")
            }
    }
}
