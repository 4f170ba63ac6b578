/*
 * Wraps the navigation object at the root of the entry-point JSON.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class EntryPointResponse(
    @SerializedName("navigation") val navigation: NavigationResponse
)
