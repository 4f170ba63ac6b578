/*
 * Holds the playback payload: playback JSON and ad tag as untyped maps, plus a token string.
 */
package com.dravetec.data.remote.model.video.response

import com.google.gson.annotations.SerializedName

data class VideoResponse(
    @SerializedName("playbackJsonData")
    val videoObject: Map<String, Any?>?,
    @SerializedName("adTag")
    val adTag: Map<String, Any?>?,
    val bcAuthToken: String?
)  {
    companion object {
        const val BC_AUTH_TOKEN_HEADER_KEY: String = "X-Amcn-Bc-Jwt"
    }
}
