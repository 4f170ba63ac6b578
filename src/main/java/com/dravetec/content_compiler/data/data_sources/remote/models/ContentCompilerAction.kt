/*
 * Gson model wrapping one optional action string.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerAction(
    @SerializedName("action")
    val action: String?
)
