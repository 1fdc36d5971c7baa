/*
 * Exception carrying a server's HTTP status code and an optional message.
 */
package com.dranotix.authenticationsdk.internal.external

data class ServerException(val httpCode: Int, override val message: String?) : Exception()
