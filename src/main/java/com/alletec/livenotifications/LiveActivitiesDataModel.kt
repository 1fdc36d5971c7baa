/*
 * Gson-mapped root holding the list read from the "LiveActivities" key.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

class LiveActivitiesDataModel {
    @SerializedName("LiveActivities") var liveActivities: List<LiveActivity>? = null
}
