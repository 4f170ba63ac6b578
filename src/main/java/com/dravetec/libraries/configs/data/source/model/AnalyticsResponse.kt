/*
 * Holds the analytics sections of a config response; each of the four defaults to null, so missing
 * sections decode as null.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsResponse(
    val oneTrust: OneTrustResponse? = null,
    val youbora: YouboraResponse? = null,
    val comScore: ComScoreResponse? = null,
    val pal: PalResponse? = null,
)
