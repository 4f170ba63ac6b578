package com.dravetec.libraries.content_compiler.data.models

/**
 * One module of a content manifest: its type, its properties and its child modules.
 */
data class ContentItem(
    val type: String?,
    val properties: Properties?,
    val children: List<ContentItem>?,
    val requestUrl: String?,
    val callback: Callback? = null,
) {
    /** The first direct child of the given type. */
    fun childOfType(type: String): ContentItem? = children?.firstOrNull { it.type == type }

    /** This module or the first module below it, depth first, of the given type. */
    fun findItem(type: String): ContentItem? =
        if (this.type == type) this else children?.firstNotNullOfOrNull { it.findItem(type) }
}

/** The module form that the content compiler's mapper yields. */
typealias ContentModule = ContentItem
