/*
 * Reads and writes ExternalExchangeResponse, a JSON object holding two required nested objects,
 * host and archtics, each handled by an adapter taken from the given Moshi. Reading fills
 * whichever names appear, in any order, skips unknown ones, and throws if either is null or
 * missing; writing emits host then archtics.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ExternalExchangeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalExchangeResponse>() {
    /**
     * selectName returns 0 for host, 1 for archtics and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "archtics")

    private val externalHostResponseAdapter: JsonAdapter<ExternalHostResponse> =
            moshi.adapter(ExternalHostResponse::class.java, emptySet(), "host")

    private val externalArchticsResponseAdapter: JsonAdapter<ExternalArchticsResponse> =
            moshi.adapter(ExternalArchticsResponse::class.java, emptySet(), "archtics")

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ExternalExchangeResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): ExternalExchangeResponse {
        var host: ExternalHostResponse? = null
        var archtics: ExternalArchticsResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each nested object is fully consumed by its own adapter; a JSON null in its
                // place throws instead of leaving the field empty.
                0 -> host = externalHostResponseAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("host", "host", reader)
                1 -> archtics = externalArchticsResponseAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("archtics", "archtics", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both must have been read: a body such as {"host":{...}} without archtics fails here with
        // a missing-property error naming archtics.
        return ExternalExchangeResponse(
            host = host ?: throw Util.missingProperty("host", "host", reader),
            archtics = archtics ?: throw Util.missingProperty("archtics", "archtics", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ExternalExchangeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        externalHostResponseAdapter.toJson(writer, value_.host)
        writer.name("archtics")
        externalArchticsResponseAdapter.toJson(writer, value_.archtics)
        writer.endObject()
    }
}
