/*
 * Holds card dimensions parsed by Gson, keyed by device class; every field is nullable, so any
 * absent JSON key simply yields null.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerCardSize(
    @SerializedName("mobile")
    val mobile: ContentCompilerCardSizeSpec?,
    @SerializedName("tablet")
    val tablet: ContentCompilerTabletCardSize?,
    @SerializedName("ott")
    val ott: ContentCompilerCardSizeSpec?,
) {
    data class ContentCompilerCardSizeSpec(
        @SerializedName("cardWidth")
        val cardWidth: Int?,
        @SerializedName("cardHeight")
        val cardHeight: Int?,
    )

    /**
     * Tablet sizes split by orientation, each reusing the same width and height pair.
     */
    data class ContentCompilerTabletCardSize(
        @SerializedName("portrait")
        val portrait: ContentCompilerCardSizeSpec?,
        @SerializedName("landscape")
        val landscape: ContentCompilerCardSizeSpec?,
    )
}
