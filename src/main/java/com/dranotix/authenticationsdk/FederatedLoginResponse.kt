/*
 * Holds an access token, an optional refresh token and an expiry.
 */
package com.dranotix.authenticationsdk

internal class FederatedLoginResponse(
    val accessToken: String,
    val refreshToken: String?,
    val expiresAt: Int
)
