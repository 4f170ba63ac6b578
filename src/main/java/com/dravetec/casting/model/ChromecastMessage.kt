/*
 * Small message with a type and an optional id that renders itself as a JSON string.
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ChromecastMessage(
    @SerializedName("type") val type: String? = null,
    val id: String? = null
) {
    fun toStringEvent(): String {
        // Gson omits null fields by default, so an unset id is absent from the output.
        return JSONObject(Gson().toJson(this)).toString()
    }
}
