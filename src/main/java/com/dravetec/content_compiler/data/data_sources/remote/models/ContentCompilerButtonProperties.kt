/*
 * Gson model of a button's properties, each left null when its key is missing; "text" fills
 * textFields, and the other keys match their property names.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerAnalyticsMetadata
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerNavigation
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerTTS
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerTextFields

/**
 * For tts, Gson reads either "TTS" or "tts" and writes "TTS"; if both keys are present, the later
 * one wins.
 */
data class ContentCompilerButtonProperties(
    @SerializedName("text")
    val textFields: ContentCompilerTextFields?,
    @SerializedName("navigation")
    val navigation: ContentCompilerNavigation?,
    @SerializedName("iconKey")
    val iconKey: String?,
    @SerializedName("metadata")
    val metadata: ContentCompilerAnalyticsMetadata?,
    @SerializedName(value = "TTS", alternate = ["tts"])
    val tts: ContentCompilerTTS?
)
