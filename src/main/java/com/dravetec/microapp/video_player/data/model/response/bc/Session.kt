/*
 * Maps one session entry from JSON by its snake_case keys, where last_seen stays an unparsed
 * String and every field, stopped included, may be null.
 */
package com.dravetec.microapp.video_player.data.model.response.bc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Session(
    @Expose @SerializedName("end_viewer_id") val endViewerId: String?,
    @Expose @SerializedName("last_seen") val lastSeen: String?,
    @Expose @SerializedName("session_id") val sessionId: String?,
    @Expose @SerializedName("stopped") val stopped: Boolean?
)
