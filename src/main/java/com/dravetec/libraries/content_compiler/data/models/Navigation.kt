package com.dravetec.libraries.content_compiler.data.models

import com.dravetec.libraries.content_compiler.data.source.remote.models.Extras

/**
 * Where a module leads: the micro app to open and the manifest it loads.
 */
data class Navigation(
    val microAppType: String?,
    val nid: String?,
    val requestUrl: String?,
    val fullscreen: Boolean?,
    val action: String?,
    val extras: Extras?,
    val isModal: Boolean?,
    val appLevelDesignType: String?,
    val appLevelDesignId: String?,
)
