/*
 * Gson fills both button states from JSON; either can be absent, leaving null.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerButtonState(
    @SerializedName("unselected")
    val unselected: ContentCompilerButtonProperties?,
    @SerializedName("selected")
    val selected: ContentCompilerButtonProperties?,
)
