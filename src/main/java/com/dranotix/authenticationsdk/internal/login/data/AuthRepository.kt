package com.dranotix.authenticationsdk.internal.login.data

import android.content.Context
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.squareup.moshi.Moshi

/**
 * Keeps the signed-in tokens as JSON in the SDK's shared preferences, one per client and source.
 */
class AuthRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val adapter = Moshi.Builder().build().adapter(AuthToken::class.java)

    fun saveToken(clientId: String, source: AuthSource, token: AuthToken) {
        // Example key: clientId "abc" with HOST gives "abc_HOST". apply() writes to disk in the
        // background.
        preferences.edit().putString("${clientId}_${source.name}", adapter.toJson(token)).apply()
    }

    /** The source's access token, whichever client signed in; null when none did or it can't be read. */
    fun accessToken(source: AuthSource): String? {
        // The suffix match ignores the client id, so with several clients saved, map order decides
        // which token is read.
        val json = preferences.all.entries.firstOrNull { it.key.endsWith("_${source.name}") }?.value as? String ?: return null
        return try {
            adapter.fromJson(json)?.accessToken
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val PREFERENCES = "tm_authentication"
    }
}
