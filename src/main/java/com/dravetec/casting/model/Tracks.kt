/*
 * Groups text and audio tracks, and either list stays null when its JSON key is missing.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

data class Tracks(
    @SerializedName("textTracks") var textTracks: List<Track>? = null,
    @SerializedName("audioTracks") var audioTracks: List<Track>? = null,
)
