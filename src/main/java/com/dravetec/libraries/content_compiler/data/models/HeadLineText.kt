/*
 * A headline's text with a nullable title-divider flag.
 */
package com.dravetec.libraries.content_compiler.data.models

data class HeadLineText(
    val text: String?,
    val hasTitleDivider: Boolean?,
)
