package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** One text element: its text and the text that is spoken for it. */
data class ContentCompilerText(
    @SerializedName("title")
    val title: String?,
    @SerializedName(value = "TTS", alternate = ["tts"])
    val tts: ContentCompilerTTS?,
)
