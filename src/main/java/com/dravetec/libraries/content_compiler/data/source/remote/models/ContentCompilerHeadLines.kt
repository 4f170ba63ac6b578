/*
 * Gson model for headline content: two text slots and a description share one text-plus-divider
 * shape, and the badge type comes from a different package; every field is nullable.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerBadge

data class ContentCompilerHeadLines(
    @SerializedName("slot1")
    val slot1: ContentCompilerHeadLinesText?,
    @SerializedName("slot2")
    val slot2: ContentCompilerHeadLinesText?,
    @SerializedName("description")
    val description: ContentCompilerHeadLinesText?,
    @SerializedName("badge")
    val badge: ContentCompilerBadge?,
) {
    /**
     * Text paired with an optional flag for showing a title divider.
     */
    data class ContentCompilerHeadLinesText(
        @SerializedName("text")
        val text: String?,
        @SerializedName("hasTitleDivider")
        val hasTitleDivider: Boolean?,
    )
}
