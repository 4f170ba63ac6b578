/*
 * Defines the closed set of text case transforms, each carrying the lowercase name the resolver
 * parses.
 */
package com.dravetec.components.text.model

sealed class TextTransform(val name: String) {
    object Capitalize : TextTransform("capitalize")
    object Lowercase : TextTransform("lowercase")
    object Uppercase : TextTransform("uppercase")
    object Sentence : TextTransform("sentence")
    object None : TextTransform("none")
}
