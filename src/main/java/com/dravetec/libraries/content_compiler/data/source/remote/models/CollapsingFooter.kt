package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable because Gson leaves absent JSON keys null.
 */
data class CollapsingFooter(
    @SerializedName("listCollapsed")
    val listCollapsed: Boolean?,
    @SerializedName("state")
    val state: CollapsingFooterStates?
) {
    data class CollapsingFooterStates(
        @SerializedName("collapsed")
        val collapsedState: Map<String, ContentCompilerButton>?,
        @SerializedName("expanded")
        val expandedState: Map<String, ContentCompilerButton>?
    )
}
