/*
 * Describes a single text or audio track and parses a JSON track list.
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Track(
    @SerializedName("id") var id: String?,
    @SerializedName("label") var label: String?,
    @SerializedName("language") var langCode: String?,
)

/**
 * Returns a Tracks object, and Gson throws on malformed JSON.
 */
fun fromJson(json: String): Tracks = Gson().fromJson(json, Tracks::class.java)
