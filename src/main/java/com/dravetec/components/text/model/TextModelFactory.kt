package com.dravetec.components.text.model

/**
 * Builds the text model of a text that may be missing: null or blank text gives no model, so the
 * view that shows it can hide.
 */
object TextModelFactory {
    fun createTextModel(text: String?): TextModel? = text?.takeIf { it.isNotBlank() }?.let { TextModel(it) }
}
