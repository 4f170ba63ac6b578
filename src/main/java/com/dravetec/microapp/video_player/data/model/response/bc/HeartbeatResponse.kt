/*
 * Maps a heartbeat reply, turning snake_case keys such as heartbeat_interval into camelCase
 * properties, and every field is nullable, so absent keys read as null.
 */
package com.dravetec.microapp.video_player.data.model.response.bc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HeartbeatResponse(
    @Expose @SerializedName("current") val current: Int?,
    @Expose @SerializedName("heartbeat_interval") val heartbeatInterval: Long?,
    @Expose @SerializedName("max") val max: Int?,
    @Expose @SerializedName("sid") val sid: String?
)
