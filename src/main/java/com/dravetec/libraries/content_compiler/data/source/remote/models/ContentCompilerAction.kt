package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerAction(
    @SerializedName("action")
    val action: String?
)
