/*
 * Reads and writes AuthToken as a JSON object with Moshi, passing each field to a String, nullable
 * String, Boolean or Int adapter that is taken from Moshi once. fromJson walks the keys and
 * records in a bit mask which defaulted parameters appeared. It then calls the constructor
 * directly, or, when defaults must apply, calls the defaults constructor found by reflection and
 * cached. toJson writes all six keys in a fixed order.
 */
package com.dranotix.authenticationsdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthToken>() {
  /**
   * selectName returns a key's index in this list, which the when branches below depend on, or -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken", "idToken",
      "hmacUserId", "doNotSell", "expiresAt")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "accessToken")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "refreshToken")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "doNotSell")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "expiresAt")

  @Volatile
  private var constructorRef: Constructor<AuthToken>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(AuthToken)")
    }

  override fun fromJson(reader: JsonReader): AuthToken {
    var accessToken: String? = null
    var refreshToken: String? = null
    var idToken: String? = null
    var hmacUserId: String? = null
    var doNotSell: Boolean = false
    var expiresAt: Int? = null
    // Starts with every bit set; reading refreshToken, idToken, hmacUserId or doNotSell clears bit
    // 1, 2, 3 or 4. A bit still set makes the defaults constructor use that default, e.g. JSON
    // with only accessToken and expiresAt leaves mask at -1, so all four defaults apply.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for accessToken, doNotSell or expiresAt throws at once; a missing
        // accessToken or expiresAt is reported only after endObject.
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "accessToken", reader)
        1 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          idToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          hmacUserId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          doNotSell = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doNotSell",
              "doNotSell", reader)
          mask = mask and 0xffffffef.toInt()
        }
        // accessToken and expiresAt clear no bit, because they have no defaults.
        5 -> expiresAt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
            "expiresAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 has exactly bits 1 to 4 cleared, which happens only when all four defaulted keys
    // were read.
    if (mask == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AuthToken(
          accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
              reader),
          refreshToken = refreshToken,
          idToken = idToken,
          hmacUserId = hmacUserId,
          doNotSell = doNotSell,
          expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          AuthToken::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
      // mask tells the constructor which parameters take their declared defaults, and the trailing
      // null fills its marker parameter.
      return localConstructor.newInstance(
          accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
          refreshToken,
          idToken,
          hmacUserId,
          doNotSell,
          expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys follow constructor order, and each value goes through the same adapter fromJson
    // reads it with.
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("idToken")
    nullableStringAdapter.toJson(writer, value_.idToken)
    writer.name("hmacUserId")
    nullableStringAdapter.toJson(writer, value_.hmacUserId)
    writer.name("doNotSell")
    booleanAdapter.toJson(writer, value_.doNotSell)
    writer.name("expiresAt")
    intAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }
}
