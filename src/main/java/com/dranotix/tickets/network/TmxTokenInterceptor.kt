package com.dranotix.tickets.network

import android.content.Context
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the member's stored token with the tickets fetchers' requests: the Archtics token on those
 * marked "isArchtics: true", the host token on the others; the marker itself goes no further.
 */
class TmxTokenInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // No marker, or any value other than exactly "true", selects the host token.
        val backend = if (request.header("isArchtics") == "true") TMLoginApi.BackendName.ARCHTICS else TMLoginApi.BackendName.HOST
        // The marker is removed before sending, and only the chosen backend's token header is
        // added.
        return chain.proceed(request.newBuilder().removeHeader("isArchtics").apply {
            // header() replaces any existing header of the same name.
            TokenManager.getInstance(context).getTokenHeaders(backend).forEach { (name, value) -> header(name, value) }
        }.build())
    }
}
