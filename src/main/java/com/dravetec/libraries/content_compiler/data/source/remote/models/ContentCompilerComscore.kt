/*
 * Gson model with a single optional classification type, null by default.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerComscore(
    @SerializedName("classificationType")
    val classificationType: String? = null,
)
