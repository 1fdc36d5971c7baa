package com.dranotix.tickets.eventanalytic

import android.os.Bundle
import com.dranotix.tickets.util.Log

/**
 * Where the tickets screens send their analytics; the host app may replace the handler, which by
 * default logs each event.
 */
object UserAnalyticsDelegate {

    /**
     * The default only logs; a null event logs a null name.
     */
    var handler: AnalyticsHandler = AnalyticsHandler { data ->
        Log.d("UserAnalytics", data?.actionName)
    }

    fun interface AnalyticsHandler {
        /** A null event marks that the tickets screen closed. */
        fun sendAnalyticsEvent(data: AnalyticsData?)
    }

    class AnalyticsData @JvmOverloads constructor(val actionName: String, val data: Bundle? = null)
}
