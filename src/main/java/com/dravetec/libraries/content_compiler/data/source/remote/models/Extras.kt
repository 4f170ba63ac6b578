/*
 * Gson model for tab positions and tab keys. The indices arrive as strings under snake_case JSON
 * names, while the keys keep camelCase names.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("primary_tab_index") val primaryTabIndex: String,
    @SerializedName("secondary_tab_index") val secondaryTabIndex: String,
    @SerializedName("primaryTabKey") val primaryTabKey: String,
    @SerializedName("secondaryTabKey") val secondaryTabKey: String
)
