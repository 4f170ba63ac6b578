/*
 * Groups per-provider analytics settings from config; all four provider blocks are nullable, so
 * callers must handle any missing section.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class AnalyticsResponse(
    @SerializedName("oneTrust")
    val oneTrust: OneTrustResponse?,
    @SerializedName("youbora")
    val youbora: YouboraResponse?,
    @SerializedName("comScore")
    val comScore: ComScoreResponse?,
    @SerializedName("pal")
    val pal: PalResponse?,
)
