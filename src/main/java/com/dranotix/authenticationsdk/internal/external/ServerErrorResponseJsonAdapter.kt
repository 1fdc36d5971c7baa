/*
 * Reads and writes ServerErrorResponse as a JSON object with Moshi. fromJson streams the object's
 * names, matches each against a prepared options table, and hands the value to an int adapter or a
 * string adapter, while flags record whether the two required fields were seen. Unknown names are
 * skipped. After the object closes, the result is built, or a missing-property error is thrown.
 * toJson writes the same four names in a fixed order.
 */
package com.dranotix.authenticationsdk.internal.external

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServerErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServerErrorResponse>() {

    /**
     * The index of each name here is the branch number in fromJson (0 responseCode, 1 errorType, 2
     * message, 3 errorCode), so reordering the list changes which field gets which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "responseCode",
        "errorType",
        "message",
        "errorCode"
    )

    /**
     * The last argument is the field name that Moshi uses in this adapter's error messages.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "responseCode"
        )

    /**
     * Shared by errorType and message, both of which may be absent or null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorCode")

    override fun toString(): String = StringBuilder(41)
        .append("GeneratedJsonAdapter(").append("ServerErrorResponse").append(')').toString()

    override fun fromJson(reader: JsonReader): ServerErrorResponse {
        reader.beginObject()
        var responseCode: Int? = null
        var errorType: String? = null
        var message: String? = null
        var errorCode: String? = null
        // The flags separate a required field that never appeared (missingProperty after the loop)
        // from one that appeared with a null value (unexpectedNull, thrown at once).
        var responseCode_set = false
        var errorCode_set = false
        while (reader.hasNext()) {
            // selectName returns the name's index in options or -1 for an unlisted name; for -1,
            // skipName consumes the name before skipValue skips its value, which keeps the reader
            // aligned.
            when (reader.selectName(this.options)) {
                0 -> {
                        responseCode = this.intAdapter.fromJson(reader)
                    // For example, "responseCode": null fails here rather than at construction.
                    if (responseCode  == null) {
                            throw Util.unexpectedNull("responseCode", "responseCode", reader)
                        }
                    responseCode_set = true
                }
                1 -> {
                    errorType = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                        errorCode = this.stringAdapter.fromJson(reader)
                    if (errorCode  == null) {
                            throw Util.unexpectedNull("errorCode", "errorCode", reader)
                        }
                    errorCode_set = true
                }
                -1
                -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Tracing {"responseCode":500,"errorCode":"E","extra":1} gives errorType and message as
        // null and skips extra, while {"errorCode":"E"} alone throws missingProperty for
        // responseCode.
        var result: ServerErrorResponse =
            ServerErrorResponse(
                responseCode = if (responseCode_set) responseCode!! else throw Util.missingProperty(
                    "responseCode",
                    "responseCode",
                    reader
                ),
                errorType = errorType,
                message = message,
                errorCode = if (errorCode_set) errorCode!! else throw Util.missingProperty(
                    "errorCode",
                    "errorCode",
                    reader
                )
            )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ServerErrorResponse?) {
        // A null value is rejected, so callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        // All four names are written even when errorType or message is null, and the nullable
        // adapter handles those values.
        this.intAdapter.toJson(writer, value_.responseCode)
        writer.name("errorType")
        this.nullableStringAdapter.toJson(writer, value_.errorType)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value_.message)
        writer.name("errorCode")
        this.stringAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }
}
