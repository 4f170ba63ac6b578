/*
 * Gson model holding two image strings, keyed by the 80px and 120px heights; either may be null.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerDiImages(
    @SerializedName("height_80px")
    val height80px: String?,
    @SerializedName("height_120px")
    val height120px: String?,
)
