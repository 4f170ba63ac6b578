/*
 * The navigation target as the content compiler sends it, with its display properties and its
 * request in nested classes; every field defaults to null.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** Where a module leads, as the content compiler sends it. */
data class ContentCompilerNavigation(
    val microAppType: String? = null,
    val properties: ContentCompilerNavigationProperties? = null,
    val request: ContentCompilerNavigationRequest? = null,
    val action: String? = null,
    val extras: Extras? = null,
    val screenDesignType: String? = null,
    val contentId: String? = null,
) {
    /**
     * The target's nid and its fullscreen, modal and fullscreen-mode options.
     */
    data class ContentCompilerNavigationProperties(
        val nid: String? = null,
        val fullscreen: Boolean? = null,
        val isModal: Boolean? = null,
        val fullScreenMode: String? = null,
    )

    /**
     * The request: an endpoint plus separate android and website values.
     */
    data class ContentCompilerNavigationRequest(
        val endpoint: String? = null,
        val android: String? = null,
        val website: String? = null,
    )
}
