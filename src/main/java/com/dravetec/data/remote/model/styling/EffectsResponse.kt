/*
 * Gson-parsed effects holding nullable fade sizes for the seasons swimlane.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class EffectsResponse(
    @SerializedName("fade_seasons_swimlane") val fadeSeasonsSwimlane: FadeSizeResponse?,
)
