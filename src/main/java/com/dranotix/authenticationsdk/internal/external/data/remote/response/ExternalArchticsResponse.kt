/*
 * The Archtics part of the exchange. A field missing from the JSON reads as null or 0.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalArchticsResponse(
    val idToken: String? = null,
    val accessToken: String? = null,
    val expiresAt: Long = 0L
)
