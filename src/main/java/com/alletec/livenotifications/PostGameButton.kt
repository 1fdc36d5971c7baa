/*
 * Gson-mapped button text and action URL, each null when absent.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

class PostGameButton {
    @SerializedName("Text") var text: String? = null
    @SerializedName("ActionURL") var actionURL: String? = null
}
