/*
 * Reads and writes ExternalExchangeRequest as a JSON object with one string field,
 * externalIdToken, using a string adapter taken from the given Moshi. Reading loops over names,
 * skips unknown ones, and fails if the field is null or absent; writing emits exactly that one
 * field.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ExternalExchangeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalExchangeRequest>() {
    /**
     * selectName maps externalIdToken to index 0 and any other name to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("externalIdToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "externalIdToken")

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ExternalExchangeRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): ExternalExchangeRequest {
        var externalIdToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws at once; if the name repeats, the last value
                // read wins.
                0 -> externalIdToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("externalIdToken", "externalIdToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end without the field, as in {"other":1}, throws a missing-property error
        // rather than building a request.
        return ExternalExchangeRequest(
            externalIdToken = externalIdToken ?: throw Util.missingProperty("externalIdToken",
                "externalIdToken", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ExternalExchangeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalIdToken")
        stringAdapter.toJson(writer, value_.externalIdToken)
        writer.endObject()
    }
}
