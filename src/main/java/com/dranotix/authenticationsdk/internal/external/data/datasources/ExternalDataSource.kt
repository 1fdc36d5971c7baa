/*
 * Declares the contract for trading an external token, along with backend, language, client,
 * placement and integrator values, for a list of source and token pairs.
 */
package com.dranotix.authenticationsdk.internal.external.data.datasources

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken

interface ExternalDataSource {

    suspend fun loginWithExternalToken(
        backendType: String,
        language: String,
        clientId: String,
        placementId: String,
        integratorId: String,
        externalToken: String
    ): List<Pair<AuthSource, AuthToken>>
}
