package com.dravetec.libraries.content_compiler.data.models

/** The text that is spoken for an element (its text-to-speech form). */
data class DownloadState(
    val speechText: String?,
)
