package com.dranotix.authenticationsdk.internal.external.data.remote.response

import com.squareup.moshi.JsonClass

/**
 * The tokens the server issues for an external token, one set per backend.
 */
@JsonClass(generateAdapter = true)
data class ExternalExchangeResponse(
    val host: ExternalHostResponse,
    val archtics: ExternalArchticsResponse
)
