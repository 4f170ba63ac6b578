/*
 * Carries four optional placeholder strings, each null when its key is absent.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized key ultrawide fills ultraWide.
 */
@Serializable
data class PlaceholdersResponse(
    val poster: String? = null,
    val square: String? = null,
    val wide: String? = null,
    @SerialName("ultrawide") val ultraWide: String? = null,
)
