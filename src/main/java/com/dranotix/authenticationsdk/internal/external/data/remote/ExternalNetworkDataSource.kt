/*
 * Trades an external token for SDK tokens over the network and turns each failure into a
 * ServerException. Context values become headers, the token becomes an ExternalExchangeRequest,
 * and both go with the API key to the external API. A successful, non-null body is passed to
 * AuthToken.fromExternalAuthToken for the result. Otherwise the error body, when it parses as a
 * ServerErrorResponse, supplies the exception's code and message, and if it does not, the HTTP
 * ones do.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.external.ServerErrorResponse
import com.dranotix.authenticationsdk.internal.external.ServerException
import com.dranotix.authenticationsdk.internal.external.data.datasources.ExternalDataSource
import com.dranotix.authenticationsdk.internal.external.data.remote.api.ExternalAPI
import com.dranotix.authenticationsdk.internal.external.data.remote.request.ExternalExchangeRequest
import com.dranotix.authenticationsdk.internal.external.data.remote.response.ExternalExchangeResponse
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder

internal class ExternalNetworkDataSource(
    private val externalAPI: ExternalAPI,
    private val apiKey: String,
    private val headerBuilder: HeadersBuilder
) : ExternalDataSource {

    override suspend fun loginWithExternalToken(
        backendType: String,
        language: String,
        clientId: String,
        placementId: String,
        integratorId: String,
        externalToken: String
    ): List<Pair<AuthSource, AuthToken>> {
        val headers = headerBuilder.build(
            backendType,
            language,
            clientId,
            placementId,
            integratorId
        )
        val body = ExternalExchangeRequest(externalToken)

        val response = externalAPI.externalExchange(headers, apiKey, body)
        // A success status alone is not enough: a success with no body falls to the error branch
        // and ends in a ServerException with the HTTP code.
        if (response.isSuccessful && response.body() != null)
            return AuthToken.fromExternalAuthToken(response.body() as ExternalExchangeResponse)
        else {
            // An empty error body is mapped to null so no parse is tried and the HTTP status is
            // used directly.
            val errorBody = response.errorBody()?.string()?.ifEmpty { null }
            val serverErrorResponse: ServerErrorResponse? = if (errorBody != null) {
                // A new Moshi is built for each failed call; a malformed error body, such as a
                // gateway's page, parses to null so the status code is used.
                val adapter = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(ServerErrorResponse::class.java)
                runCatching { adapter.fromJson(errorBody) }.getOrNull()
            } else null
            // Both branches throw, so a failed call never returns; a parsed body's responseCode
            // and message take precedence over the HTTP status and reason.
            serverErrorResponse?.let {
                throw ServerException(
                    serverErrorResponse.responseCode,
                    serverErrorResponse.message
                )
            } ?: throw ServerException(
                response.code(),
                response.message()
            )
        }
    }
}
