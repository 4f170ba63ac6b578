/*
 * Wraps a possibly null text string in a serializable data class.
 */
package com.dravetec.components.text.model

import java.io.Serializable

data class TextModel(
    val text: String?

): Serializable
