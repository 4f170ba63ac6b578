/*
 * Maps a transform name to its TextTransform and raises the first character of a string for
 * sentence case.
 */
package com.dravetec.components.text.model

import android.annotation.SuppressLint
import java.util.Locale

object TextTransformResolver {
    /**
     * Matching ignores case, so "UPPERCASE" gives Uppercase; any unknown name falls back to None
     * rather than failing.
     */
    @SuppressLint("DefaultLocale")
    fun parse(transform: String): TextTransform =
        when (transform.lowercase(Locale.getDefault())) {
            "capitalize" -> TextTransform.Capitalize
            "lowercase" -> TextTransform.Lowercase
            "uppercase" -> TextTransform.Uppercase
            "sentence" -> TextTransform.Sentence
            else -> TextTransform.None
        }

    /**
     * Only the first character changes: "hello World" becomes "Hello World".
     */
    @SuppressLint("DefaultLocale")
    fun capitalize(string: String): String =
        string.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}
