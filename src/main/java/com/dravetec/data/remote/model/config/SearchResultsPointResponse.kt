/*
 * Gson model linking a search result content type to its optional navigation target.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class SearchResultsPointResponse(
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("navigation") val navigation: NavigationResponse?
)
