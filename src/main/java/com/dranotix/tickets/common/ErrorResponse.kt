/*
 * Models a server error body (status code, description and per-field errors) and parses it from
 * JSON with Gson. The SerializedName keys map the snake_case JSON names onto these fields.
 */
package com.dranotix.tickets.common

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.dranotix.tickets.util.Log

data class ErrorResponse @JvmOverloads constructor(
    @field:SerializedName("status_code") val statusCode: Double?,
    @field:SerializedName("description") val description: String?,
    @JvmField val errors: List<Error> = emptyList()
) {
    data class Error(
        @field:SerializedName("fields") val fields: List<String>?,
        @JvmField @field:SerializedName("error_code") var errorCode: Double?,
        @JvmField @field:SerializedName("description") var description: String?
    )

    companion object {

        @JvmStatic
        fun errorFromJson(response: String?): ErrorResponse? {
            return try {
                Gson().fromJson<ErrorResponse>(response, ErrorResponse::class.java)
            } catch (e: JsonSyntaxException) {
                // Only malformed JSON is caught here; it is logged and turned into a null result
                // instead of being thrown to the caller.
                Log.e("ErrorResponse", "fromJson: " + e.message)
                null
            }

        }
    }
}
