package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/**
 * One module of a manifest as the content compiler sends it; Gson leaves absent keys null.
 */
data class ContentCompilerModule(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("properties")
    val properties: ContentCompilerProperties? = null,
    @SerializedName("tabletProperties")
    val tabletProperties: ContentCompilerProperties? = null,
    @SerializedName("children")
    val children: List<ContentCompilerModule?>? = null,
    @SerializedName("request")
    val request: ContentCompilerNavigation.ContentCompilerNavigationRequest? = null,
    @SerializedName("callback")
    val callback: ContentCompilerCallback? = null,
) {
    /** This module, or the first of its direct children, of the given type. */
    fun getModuleOrNull(type: String): ContentCompilerModule? =
        if (this.type == type) this else children?.firstOrNull { it?.type == type }
}
