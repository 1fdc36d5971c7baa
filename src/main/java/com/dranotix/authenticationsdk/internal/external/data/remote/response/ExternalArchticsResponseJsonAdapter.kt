/*
 * Reads and writes ExternalArchticsResponse, whose idToken and accessToken may be null and whose
 * expiresAt is a non-null Long. While reading, a bit mask records which of the three fields were
 * present. When all three appear the normal constructor is called; otherwise the Kotlin synthetic
 * defaults constructor is looked up, cached and given the mask, so absent fields take their
 * defaults.
 */
package com.dranotix.authenticationsdk.internal.external.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ExternalArchticsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalArchticsResponse>() {
    /**
     * Defaults constructor, looked up on first need and cached; volatile so other threads see the
     * stored reference.
     */
    @Volatile

    private var constructorRef: Constructor<ExternalArchticsResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("idToken", "accessToken",
        "expiresAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "idToken")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "expiresAt")

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ExternalArchticsResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): ExternalArchticsResponse {
        var idToken: String? = null
        var accessToken: String? = null
        var expiresAt: Long? = 0L
        // All bits start set; reading idToken, accessToken and expiresAt clears bits 0, 1 and 2,
        // so a bit still set marks a field left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // expiresAt may be absent but not null: an explicit null throws, while the
                    // string fields accept null and still count as present.
                    expiresAt = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("expiresAt", "expiresAt", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only reading all three gives -1 with the low three bits cleared, 0xFFFFFFF8. Reading
        // just idToken and expiresAt leaves 0xFFFFFFFA, with bit 1 still set, so accessToken gets
        // its default through the reflective path.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ExternalArchticsResponse(
                idToken = idToken,
                accessToken = accessToken,
                expiresAt = expiresAt!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (unlikely)
            val localConstructor: Constructor<ExternalArchticsResponse> = this.constructorRef ?:
                    ExternalArchticsResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The placeholder 0L for a missing expiresAt is passed but replaced by the default
            // because its mask bit is set; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                idToken,
                accessToken,
                expiresAt,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ExternalArchticsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idToken")
        nullableStringAdapter.toJson(writer, value_.idToken)
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
