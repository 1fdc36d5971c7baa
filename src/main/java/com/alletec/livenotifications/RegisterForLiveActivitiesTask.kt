package com.alletec.livenotifications

import android.content.Context
import com.belravel.common.android.network.ConnectionFactory
import com.google.gson.Gson

object RegisterForLiveActivitiesTask {

    /**
     * Subscribes this device's push registration to the pushes of every activity in data. Blocks
     * on the request; returns whether the backend took it.
     */
    fun registerForAll(context: Context, data: LiveActivitiesDataModel): Boolean {
        val deviceId = LiveActivitiesManager.helper?.REGISTRATION_DEVICE_ID
        val ids = data.liveActivities?.map { it.id } ?: emptyList()
        // Without a device registration or any activity id no request is made, and the result is
        // false.
        if (deviceId.isNullOrBlank() || ids.isEmpty()) return false

        // Gson writes the map as one JSON object: {"DeviceId":…,"LiveActivityIds":[…]}.
        val body = Gson().toJson(mapOf("DeviceId" to deviceId, "LiveActivityIds" to ids))
        return ConnectionFactory.getConnection(
            context.stringNotNull(R.string.config_base_url) + "/LiveActivities/Register",
            ConnectionFactory.RequestMethod.POST,
            null,
            mapOf("Content-Type" to "application/json"),
            body.toByteArray(Charsets.UTF_8),
            false,
            true
        ).successfulResponse()
    }
}
