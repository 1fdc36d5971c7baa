/*
 * Holds an access token, optional refresh and ID tokens, and an expiry.
 */
package com.dranotix.authenticationsdk

internal class SportXRToken(
    val accessToken: String,
    val refreshToken: String?,
    val idToken: String?,
    val expiresAt: Int
)
