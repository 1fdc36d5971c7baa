/*
 * Reads and writes the JSON object form of ExternalHostResponse with Moshi, using accessToken
 * (nullable string) and expiresAt (non-null long). fromJson matches keys against a prebuilt
 * options table and records in a bit mask which fields it saw. It then builds the result with
 * either the plain constructor or a mask-taking constructor, which it finds by reflection and
 * caches. toJson writes both keys in a fixed order.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExternalHostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalHostResponse>() {

    /**
     * Index 0 is accessToken and index 1 is expiresAt, and the when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "expiresAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "expiresAt")

    /**
     * Caches the reflective constructor lookup, and Volatile makes a stored value visible to other
     * threads; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ExternalHostResponse>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ExternalHostResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ExternalHostResponse {
        var accessToken: String? = null
        var expiresAt: Long? = 0L
        // Starts with every bit set; reading accessToken clears bit 0 and reading expiresAt clears
        // bit 1, so a bit that stays set marks a key absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }

                1 -> {
                    expiresAt = longAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        // A JSON null for expiresAt fails here, while a null accessToken is
                        // accepted.
                        throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                    }
                    mask0 = mask0 and 0x0000002.inv()
                }
            }
        }
        reader.endObject()
        // If both keys are present the mask is -4 (0xfffffffc). If only accessToken is present the
        // mask is -2 and expiresAt still holds the 0L placeholder, so the else branch passes the
        // mask along for the constructor to handle the absent field.
        return if (mask0 == 0xfffffffc.toInt()) {
            ExternalHostResponse(
                accessToken = accessToken,
                expiresAt = expiresAt!!,
            )
        } else {
            val localConstructor: Constructor<ExternalHostResponse> = this.constructorRef ?:
                    ExternalHostResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(
                accessToken,
                expiresAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExternalHostResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
