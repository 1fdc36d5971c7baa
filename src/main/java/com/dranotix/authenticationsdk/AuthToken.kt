/*
 * Holds one set of authentication tokens with their expiry and a do-not-sell flag, and builds it
 * from three internal response types. The companion factories copy fields across; the external
 * exchange factory can yield zero, one or two tokens, each tagged with the AuthSource it came
 * from.
 */
package com.dranotix.authenticationsdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dranotix.authenticationsdk.internal.external.data.remote.response.ExternalExchangeResponse

/**
 * Only accessToken and expiresAt must be supplied; the other fields fall back to null or false,
 * and each JSON key equals its property name.
 */
@JsonClass(generateAdapter = true)
class AuthToken(
    @Json(name = "accessToken") val accessToken: String,
    @Json(name = "refreshToken") val refreshToken: String? = null,
    @Json(name = "idToken") val idToken: String? = null,
    @Json(name = "hmacUserId") val hmacUserId: String? = null,
    @Json(name = "doNotSell") val doNotSell: Boolean = false,
    @Json(name = "expiresAt") val expiresAt: Int,
) {

    companion object {
        /**
         * Copies the access, refresh and id tokens and the expiry; hmacUserId stays null and
         * doNotSell stays false.
         */
        internal fun fromSportXRToken(sportXRToken: SportXRToken) = AuthToken(
            sportXRToken.accessToken,
            sportXRToken.refreshToken,
            sportXRToken.idToken,
            expiresAt = sportXRToken.expiresAt
        )

        /**
         * Takes the access and refresh tokens and the expiry from the federated login; the id
         * token is a fixed value, not read from the response.
         */
        internal fun fromFederatedToken(federatedLoginResponse: FederatedLoginResponse) = AuthToken(
            federatedLoginResponse.accessToken,
            federatedLoginResponse.refreshToken,
            "",
            expiresAt = federatedLoginResponse.expiresAt
        )

        /**
         * Adds at most one ARCHTICS entry, then at most one HOST entry, and skips a source whose
         * access token is null or empty, so the list may be empty; expiries go through toInt().
         */
        internal fun fromExternalAuthToken(externalExchangeResponse: ExternalExchangeResponse): List<Pair<AuthSource, AuthToken>> {
            val tokens = mutableListOf<Pair<AuthSource, AuthToken>>()
            if (!externalExchangeResponse.archtics.accessToken.isNullOrEmpty()) {
                tokens.add(
                    Pair(
                        AuthSource.ARCHTICS,
                        AuthToken(
                            externalExchangeResponse.archtics.accessToken,
                            idToken = externalExchangeResponse.archtics.idToken,
                            expiresAt = externalExchangeResponse.archtics.expiresAt.toInt()
                        )
                    )
                )
            }
            // The HOST token carries no id token, unlike the ARCHTICS one.
            if (!externalExchangeResponse.host.accessToken.isNullOrEmpty()) {
                tokens.add(
                    Pair(
                        AuthSource.HOST,
                        AuthToken(
                            externalExchangeResponse.host.accessToken,
                            expiresAt = externalExchangeResponse.host.expiresAt.toInt()
                        )
                    )
                )
            }
            return tokens.toList()
        }
    }
}
