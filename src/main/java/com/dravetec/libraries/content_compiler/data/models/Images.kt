/*
 * Stores six nullable strings: image variants plus a mode value.
 */
package com.dravetec.libraries.content_compiler.data.models

data class Images(
    val image: String?,
    val tabletLandscapeImage: String?,
    val featured: String?,
    val bgWhite: String?,
    val bgDark: String?,
    val mode: String?
)
