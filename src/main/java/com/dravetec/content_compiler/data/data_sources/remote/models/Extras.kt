/*
 * Gson model for tab positions; both indexes arrive as strings, and the key keeps its camelCase
 * JSON name.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("primary_tab_index")
    val primaryTabIndex: String,
    @SerializedName("secondary_tab_index")
    val secondaryTabIndex: String,
    @SerializedName("primaryTabKey")
    val primaryTabKey: String
)
