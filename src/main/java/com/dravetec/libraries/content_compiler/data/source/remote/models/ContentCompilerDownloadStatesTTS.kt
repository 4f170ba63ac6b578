package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** The spoken text for each state of a download; an absent state is null. */
data class ContentCompilerDownloadStatesTTS(
    val notDownloaded: ContentCompilerTTS?,
    val preparing: ContentCompilerTTS?,
    val inProgress: ContentCompilerTTS?,
    val paused: ContentCompilerTTS?,
    val failed: ContentCompilerTTS?,
    val downloaded: ContentCompilerTTS?,
)
