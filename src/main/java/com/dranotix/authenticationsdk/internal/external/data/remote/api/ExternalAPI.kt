/*
 * A Retrofit interface with one suspending POST to auth/external/exchange. The path is relative to
 * the base URL that RetrofitClient sets.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.api

import com.dranotix.authenticationsdk.internal.external.data.remote.request.ExternalExchangeRequest
import com.dranotix.authenticationsdk.internal.external.data.remote.response.ExternalExchangeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface ExternalAPI {

    /**
     * Returning Response means an HTTP error status comes back as a value rather than being
     * thrown.
     */
    @POST("auth/external/exchange")
    suspend fun externalExchange(
        @HeaderMap headers: Map<String, String>,
        @Query("apikey") apiKey: String,
        @Body body: ExternalExchangeRequest
    ): Response<ExternalExchangeResponse>
}
