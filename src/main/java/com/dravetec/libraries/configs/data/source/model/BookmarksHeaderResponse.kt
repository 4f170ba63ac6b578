/*
 * Holds the bookmarks header: the JSON key "X-Api-Key" maps to apiKey, which defaults to null when
 * absent.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarksHeaderResponse(
    @SerialName("X-Api-Key")
    val apiKey: String? = null,
)
