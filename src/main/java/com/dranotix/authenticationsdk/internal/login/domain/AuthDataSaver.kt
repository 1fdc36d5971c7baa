/*
 * Writes each source and token pair to AuthRepository under the fixed clientId. A later pair with
 * the same source overwrites the earlier one.
 */
package com.dranotix.authenticationsdk.internal.login.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository

class AuthDataSaver(private val authRepository: AuthRepository, private val clientId: String) {

    fun save(tokens: List<Pair<AuthSource, AuthToken>>) {
        tokens.forEach { (source, token) -> authRepository.saveToken(clientId, source, token) }
    }
}
