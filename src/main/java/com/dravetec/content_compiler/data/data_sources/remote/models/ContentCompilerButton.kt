/*
 * Gson model of a button: its type string, state and properties, each null when absent.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerButton(
    @SerializedName("type")
    val type: String?,
    @SerializedName("state")
    val state: ContentCompilerButtonState?,
    @SerializedName("properties")
    val properties: ContentCompilerButtonProperties?
)
