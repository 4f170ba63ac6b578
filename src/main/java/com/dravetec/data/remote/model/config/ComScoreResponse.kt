/*
 * Wraps the nullable comScoreAccountId string read into AnalyticsResponse.comScore.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ComScoreResponse(
    @SerializedName("comScoreAccountId")
    val comScoreAccountId: String?,
)
