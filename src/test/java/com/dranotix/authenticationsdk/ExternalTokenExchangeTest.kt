/*
 * Runs the external-token exchange end to end against a local content server that serves files
 * from a temporary folder. A token shaped as three dotted parts is exchanged, and the test expects
 * archtics and host tokens back, in that order, saved in the auth preferences. setUp starts the
 * server, then configures ExternalConfiguration with production US settings, the API key KEY and
 * an AuthRepository on the test application. tearDown stops the server. The failure test steers
 * the exchange answer by writing a status file, and optionally a body, under data.root.
 */
package com.dranotix.authenticationsdk

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.dranotix.authenticationsdk.internal.external.ServerException
import com.dranotix.authenticationsdk.internal.external.di.ExternalConfiguration
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.squareup.moshi.Moshi
import contentserver.LocalContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalTokenExchangeTest {

    @get:Rule
    val data = TemporaryFolder()

    private lateinit var server: LocalContentServer
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance of the class for each test, so every test configures a fresh
     * ExternalConfiguration in setUp.
     */
    private val configuration = ExternalConfiguration()

    @Before
    fun setUp() {
        server = LocalContentServer.start(data.root)
        configuration.configure(
            context, TMXDeploymentEnvironment.Production, TMXDeploymentRegion.US, "device-1", "KEY", AuthRepository(context)
        )
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The middle part is the claims, base64url-encoded without padding: subject fan-42 and exp
     * equal to the current epoch second plus expiresIn. A negative expiresIn gives an already
     * expired token. The outer two parts are fixed text.
     */
    private fun externalToken(expiresIn: Long): String {
        val claims = """{"sub":"fan-42","exp":${System.currentTimeMillis() / 1000 + expiresIn}}"""
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig"
    }

    private fun exchange(token: String) = runBlocking {
        configuration.externalRepository.loginWithExternalToken("archtics", "en-us", "client", "placement", "vikings", token)
    }

    @Test
    fun externalTokenGivesArchticsAndHostTokensAndSavesThem() {
        val token = externalToken(600)
        val tokens = exchange(token)

        assertEquals(listOf(AuthSource.ARCHTICS, AuthSource.HOST), tokens.map { it.first })
        assertTrue(tokens[0].second.accessToken.startsWith("archtics.fan-42."))
        assertTrue(tokens[0].second.idToken!!.isNotEmpty())
        assertTrue(tokens[1].second.accessToken.startsWith("host.fan-42."))
        assertTrue(tokens[1].second.expiresAt > System.currentTimeMillis() / 1000)
        // Exactly one request is expected: a POST with the API key as a query parameter and the
        // token in the JSON body.
        assertEquals(
            """POST /auth/external/exchange?apikey=KEY {"externalIdToken":"$token"}""", server.requests().single()
        )
        val saved = context.getSharedPreferences(AuthRepository.PREFERENCES, Context.MODE_PRIVATE)
        val adapter = Moshi.Builder().build().adapter(AuthToken::class.java)
        // Each token is expected under the API key, an underscore and the source name, stored as
        // JSON that the AuthToken adapter can read back.
        for ((source, issued) in tokens) {
            val stored = adapter.fromJson(saved.getString("KEY_${source.name}", null)!!)!!
            assertEquals(issued.accessToken, stored.accessToken)
            assertEquals(issued.expiresAt, stored.expiresAt)
        }
    }

    @Test
    fun refusedOrEmptyAnswerThrowsServerException() {
        try {
            // The expiry is 60 seconds in the past, so the test expects a 401 ServerException
            // instead of tokens.
            exchange(externalToken(-60))
            fail("an expired token was exchanged")
        } catch (e: ServerException) {
            assertEquals(ServerException(401, "The external token has expired or names no subject"), e)
        }
        // From here the exchange path answers 503 with no body file, then 502 with an HTML page.
        // Each must raise a ServerException with that status and its reason text, not yield
        // tokens.
        File(data.root, "auth/external").mkdirs()
        File(data.root, "auth/external/exchange.status").writeText("503")
        try {
            exchange(externalToken(600))
            fail("an empty answer gave tokens")
        } catch (e: ServerException) {
            assertEquals(ServerException(503, "Service Unavailable"), e)
        }
        File(data.root, "auth/external/exchange").writeText("<html>Bad Gateway</html>")
        File(data.root, "auth/external/exchange.status").writeText("502")
        try {
            exchange(externalToken(600))
            fail("a gateway page gave tokens")
        } catch (e: ServerException) {
            assertEquals(ServerException(502, "Bad Gateway"), e)
        }
    }
}
