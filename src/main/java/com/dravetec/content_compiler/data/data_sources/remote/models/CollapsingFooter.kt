/*
 * Gson model of a footer: a collapsed flag plus button sets per state, both nullable.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class CollapsingFooter(
    @SerializedName("listCollapsed")
    val listCollapsed: Boolean?,
    @SerializedName("state")
    val state: CollapsingFooterStates?
)
