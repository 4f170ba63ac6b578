/*
 * Wraps the recently watched entries read from the JSON data array.
 */
package com.dravetec.data.remote.model.continue_watching

import com.google.gson.annotations.SerializedName

/**
 * items stays null when the data key is absent.
 */
data class RecentlyWatchedResponse(
    @SerializedName("data") var items: List<RecentlyWatchedItemResponse>?
)
