/*
 * Maps the nullable JSON key "X-Api-Key" to the apiKey property.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class BookmarksHeaderResponse(
    @SerializedName("X-Api-Key")
    val apiKey: String?,
)
