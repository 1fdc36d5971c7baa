package com.dranotix.authenticationsdk.internal.external.data.repositories

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken

interface ExternalRepository {

    /**
     * Exchanges an external token for SDK tokens and saves them.
     */
    suspend fun loginWithExternalToken(
        backendType: String,
        language: String,
        clientId: String,
        placementId: String,
        integratorId: String,
        externalToken: String
    ): List<Pair<AuthSource, AuthToken>>
}
