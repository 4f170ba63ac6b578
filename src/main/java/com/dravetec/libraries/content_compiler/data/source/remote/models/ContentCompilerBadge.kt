package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerBadge(
    val type: String?,
    val title: String?,
    val icon: String?,
    val url: String?,
)
