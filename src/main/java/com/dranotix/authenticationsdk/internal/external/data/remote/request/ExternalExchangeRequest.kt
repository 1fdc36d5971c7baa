/*
 * The JSON body, written by Moshi, that carries the external ID token.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalExchangeRequest(val externalIdToken: String)
