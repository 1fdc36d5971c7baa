/*
 * Implements the external login: it gets the source and token pairs from ExternalDataSource, saves
 * them through AuthDataSaver, and returns that same list. Saving runs only after the data source
 * returns, so if the data source throws, nothing is saved.
 */
package com.dranotix.authenticationsdk.internal.external.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.external.data.datasources.ExternalDataSource
import com.dranotix.authenticationsdk.internal.external.data.repositories.ExternalRepository
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver

class ExternalRepositoryImpl(
    private val externalDataSource: ExternalDataSource,
    private val authDataSaver: AuthDataSaver
) : ExternalRepository {

    override suspend fun loginWithExternalToken(
        backendType: String,
        language: String,
        clientId: String,
        placementId: String,
        integratorId: String,
        externalToken: String
    ): List<Pair<AuthSource, AuthToken>> {
        val tokens = externalDataSource.loginWithExternalToken(
            backendType,
            language,
            clientId,
            placementId,
            integratorId,
            externalToken
        )
        // Saving comes before the return, so the tokens are already stored when the caller gets
        // them.
        authDataSaver.save(tokens)
        return tokens
    }
}
