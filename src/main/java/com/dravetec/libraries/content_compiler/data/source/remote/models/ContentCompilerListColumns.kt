/*
 * Column counts for a list on mobile portrait, tablet portrait, tablet landscape and ott.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerListColumns(
    val mobilePortrait: Int?,
    val tabletPortrait: Int?,
    val tabletLandscape: Int?,
    val ott: Int?,
)
