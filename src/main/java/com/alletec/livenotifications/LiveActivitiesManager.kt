/*
 * Connects live activities to incoming pushes and to remote config. initialize installs an
 * interceptor on the helper and stores that helper, then fetches remote config to start or dismiss
 * live activities. interceptPush only inspects intents with a "ycTags" extra. A tag found in
 * notificationTags updates the live activities from that push, and a non-blank LIVE_ACTIVITY extra
 * relaunches them; returning true claims the push. Each helper's init subscribes to
 * push-registration events that call initialize again, replacing the stored helper.
 */
package com.alletec.livenotifications

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent
import com.belravel.common.android.util.RxBus
import kotlinx.coroutines.Job

object LiveActivitiesManager {
    internal val NOTIFICATION_ID = 657

    // tags of push notifications that belong to live activities
    internal var notificationTags: MutableSet<String> = HashSet()
    /**
     * Set by initialize; interceptPush and LiveActivity.getViewBinding read it, and getViewBinding
     * dereferences it with !!.
     */
    internal var helper: LiveActivitiesHelper? = null

    fun initialize(context: Context, helper: LiveActivitiesHelper) {
        helper.registerPushInterceptor { intent ->
            return@registerPushInterceptor interceptPush(intent)
        }
        this.helper = helper

        val rc = FirebaseRemoteConfig.getInstance()
        rc.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful || !task.result || !rc.getBoolean("live_activities_disabled")) {
                    launchLiveActivities(context)
                } else {
                    LiveActivitiesService.dismissLiveActivities(context)
                }
            }

    }

    fun isLiveActivitiesSupported(c: Context): Boolean {
        // Only markets of these leagues are supported
        val appId = c.getString(R.string.app_id).split("_")[0].uppercase()

        return arrayOf("NFL", "NBA", "MLS", "MFF").contains(appId)
    }

    private fun launchLiveActivities(ctx: Context): Job {
        return LiveActivitiesService.updateLiveActivities(ctx)
    }

    private fun interceptPush(intent: Intent): Boolean {
        if (intent.hasExtra("ycTags")) {
            //Is BelraVel Push
            val tag = intent.getStringExtra("ycTags")

            // Dump all extra keys
            val extras = intent.extras?.keySet()?.joinToString(", ") { key ->
                "$key = ${intent.extras!!.get(key)}"
            }

            Log.e("LIVEACTIVITIES", "new_notification:$extras")

            // A blank or missing tag, or one not in notificationTags, falls through to the
            // LIVE_ACTIVITY check.
            if (!tag.isNullOrBlank() && notificationTags.contains(tag)) {
                //Intercept Push Notification if it has a tag associated with a live activity
                // update the live activities with new content
                LiveActivitiesService.updateLiveActivities(helper!!.context, intent, tag)
                return true
            } else if (!intent.getStringExtra("LIVE_ACTIVITY").isNullOrBlank()) {
                // When no helper is stored nothing is launched, but the push is still claimed.
                helper?.let { launchLiveActivities(it.context) }
                return true
            }
        }
        return false
    }

    abstract class LiveActivitiesHelper(internal val context: Context) {
        abstract val pushNotificationsEnabled: Boolean
        abstract val REGISTRATION_DEVICE_ID: String?
        abstract fun registerPushInterceptor(intercept: (Intent) -> Boolean)
        abstract fun getPrimaryColorForTricode(tricode: String): Int

        /**
         * Each construction adds a new bus subscription, and every registration event reruns
         * initialize with this helper.
         */
        init {
            RxBus.getInstance()
                .register(PushNotificationRegistrationEvent::class.java) { _: PushNotificationRegistrationEvent ->
                    initialize(context, this)
                }
        }
    }
}
