/*
 * Gson fills this playback envelope by key name; every field is nullable, so a missing key leaves
 * null.
 */
package com.dravetec.data.remote.model.video.response

import com.google.gson.annotations.SerializedName

data class PlaybackResponse(
    @SerializedName("data")
    val data: VideoResponse?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("error")
    val error: String?
)
