/*
 * Bundles nullable text, navigation, an icon key, analytics metadata and a DownloadState into one
 * value.
 */
package com.dravetec.libraries.content_compiler.data.models

import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class ButtonProperties(
    val textFields: TextContent?,
    val navigation: Navigation?,
    val iconKey: String?,
    val metadata: AnalyticsMetadataModel?,
    val tts: DownloadState?
)
