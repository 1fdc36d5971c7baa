/*
 * Checks the Moshi JSON adapters of the auth token and the server answer types. A token written
 * and read back keeps every field. Absent optional fields take their defaults. A required field
 * that is absent, or explicitly null, is refused with an error that names it. It also checks that
 * converting an exchange answer keeps only the sources that carry an access token. All tests share
 * one Moshi instance with nothing added to its builder, and every refusal is checked through
 * assertFails.
 */
package com.dranotix.authenticationsdk

import com.dranotix.authenticationsdk.internal.external.ServerErrorResponse
import com.dranotix.authenticationsdk.internal.external.data.remote.response.ExternalExchangeResponse
import com.dranotix.authenticationsdk.internal.external.data.remote.response.ExternalHostResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class AuthJsonAdaptersTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun authTokenRoundTripKeepsEveryFieldAndNeedsAnAccessToken() {
        val adapter = moshi.adapter(AuthToken::class.java)
        val json = adapter.toJson(AuthToken("access", "refresh", "id", "hmac", true, 1_900_000_000))
        val token = adapter.fromJson(json)!!
        assertEquals(
            listOf("access", "refresh", "id", "hmac", true, 1_900_000_000),
            listOf(token.accessToken, token.refreshToken, token.idToken, token.hmacUserId, token.doNotSell, token.expiresAt)
        )
        // Only accessToken and expiresAt are given, so the test expects doNotSell to fall back to
        // false and refreshToken to null.
        val defaults = adapter.fromJson("""{"accessToken":"a","expiresAt":5}""")!!
        assertFalse(defaults.doNotSell)
        assertNull(defaults.refreshToken)
        assertFails("accessToken") { adapter.fromJson("""{"refreshToken":"r","expiresAt":5}""") }
    }

    @Test
    fun adaptersRefuseMissingOrNullRequiredValues() {
        val token = moshi.adapter(AuthToken::class.java)
        assertFails("expiresAt") { token.fromJson("""{"accessToken":"a"}""") }
        // An absent doNotSell defaults to false, but an explicit null for it is refused.
        assertFails("doNotSell") { token.fromJson("""{"accessToken":"a","doNotSell":null,"expiresAt":5}""") }
        val error = moshi.adapter(ServerErrorResponse::class.java)
        assertFails("errorCode") { error.fromJson("""{"responseCode":500,"message":"m"}""") }
        assertFails("responseCode") { error.fromJson("""{"responseCode":null,"errorCode":"E"}""") }
        val exchange = moshi.adapter(ExternalExchangeResponse::class.java)
        assertFails("archtics") { exchange.fromJson("""{"host":{}}""") }
        assertFails("host") { exchange.fromJson("""{"host":null,"archtics":{}}""") }
        assertFails("expiresAt") { moshi.adapter(ExternalHostResponse::class.java).fromJson("""{"expiresAt":null}""") }
    }

    @Test
    fun partialExchangeAnswerGivesOnlyTheSourcesWithAnAccessToken() {
        val answer = moshi.adapter(ExternalExchangeResponse::class.java)
            .fromJson("""{"host":{"accessToken":"h","expiresAt":7},"archtics":{"idToken":"i"}}""")!!
        // The host part has an access token and archtics has only an idToken, so only HOST is
        // expected, with expiresAt 7 carried over.
        val tokens = AuthToken.fromExternalAuthToken(answer)
        assertEquals(listOf(AuthSource.HOST), tokens.map { it.first })
        assertEquals(7, tokens[0].second.expiresAt)
        // A default host answer paired with the same tokenless archtics answer gives no sources at
        // all.
        assertTrue(AuthToken.fromExternalAuthToken(ExternalExchangeResponse(ExternalHostResponse(), answer.archtics)).isEmpty())
    }

    /**
     * Only JsonDataException is caught, and its message must name the refused field. Any other
     * exception passes through and fails the test, including the AssertionError that fail throws
     * when parsing succeeds.
     */
    private fun assertFails(name: String, parse: () -> Unit) {
        try {
            parse()
            fail("$name was not refused")
        } catch (e: JsonDataException) {
            assertTrue(e.message, e.message!!.contains(name))
        }
    }
}
