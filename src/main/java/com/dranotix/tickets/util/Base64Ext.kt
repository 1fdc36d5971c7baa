/*
 * Base64-encodes the string's UTF-8 bytes as one line without line breaks.
 */
package com.dranotix.tickets.util

import android.util.Base64

fun String.toBase64Encoded(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
