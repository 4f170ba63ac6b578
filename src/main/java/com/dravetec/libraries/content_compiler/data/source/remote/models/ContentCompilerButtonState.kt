package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerButtonState(
    @SerializedName("unselected")
    val unselected: ContentCompilerButtonProperties?,
    @SerializedName("selected")
    val selected: ContentCompilerButtonProperties?,
)
