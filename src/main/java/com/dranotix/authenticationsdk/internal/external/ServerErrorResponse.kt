package com.dranotix.authenticationsdk.internal.external

import com.squareup.moshi.JsonClass

/**
 * The error body the server sends with a refused call.
 */
@JsonClass(generateAdapter = true)
data class ServerErrorResponse(
    val responseCode: Int,
    val errorType: String?,
    val message: String?,
    val errorCode: String
)
