package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** Image urls per device; the mapper picks the one for this device. */
data class ContentCompilerImages(
    val default: String? = null,
    val mobile: String? = null,
    val tablet: String? = null,
    val tabletLandscape: String? = null,
    val featured: String? = null,
    val bgWhite: ContentCompilerDiImages? = null,
    val bgDark: ContentCompilerDiImages? = null,
    val mode: String? = null,
)
