package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** A content manifest: its root module sits under "data". */
data class ContentCompilerResponse(
    @SerializedName("data")
    val data: ContentCompilerModule?,
)
