/*
 * Holds a JSON error body whose single error object carries code, sub_code and message strings,
 * with sub_code mapped to subCode, and every field may be null.
 */
package com.dravetec.microapp.video_player.data.model.response.bc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConcurrencyErrorResponse(
    val error: Error?
) {
    data class Error(
        @Expose @SerializedName("code") val code: String?,
        @Expose @SerializedName("sub_code") val subCode: String?,
        @Expose @SerializedName("message") val message: String?
    )
}
