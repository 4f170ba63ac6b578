/*
 * Pairs an optional title with an optional URL string for a poster.
 */
package com.dravetec.libraries.content_compiler.data.models

data class ImagePosterProperties(
    val title: String?,
    val url: String?
)
