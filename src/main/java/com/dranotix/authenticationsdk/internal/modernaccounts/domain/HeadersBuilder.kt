package com.dranotix.authenticationsdk.internal.modernaccounts.domain

/**
 * Builds the headers that identify the device, the app and the integration on each call.
 */
class HeadersBuilder(private val uniqueId: String, private val apiKey: String) {

    /**
     * uniqueId and apiKey are fixed per builder; the other headers come with each call.
     */
    fun build(
        backendType: String,
        language: String,
        clientId: String,
        placementId: String,
        integratorId: String
    ): Map<String, String> = mapOf(
        "Accept-Language" to language,
        "X-Api-Key" to apiKey,
        "X-Device-Id" to uniqueId,
        "X-Backend-Type" to backendType,
        "X-Client-Id" to clientId,
        "X-Placement-Id" to placementId,
        "X-Integrator-Id" to integratorId
    )
}
