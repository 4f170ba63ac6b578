package com.dravetec.components.downloads.model

import com.dravetec.core.styling.StyleProvider

private const val LOADER = "loader"
private const val LOADER_PAUSE = "loader_pause"

/** The progress bar style keys the download component shows while loading and while paused. */
data class DownloadComponentStyle(
    val loaderKey: String?,
    val loaderPauseKey: String?,
) {
    companion object factory {
        /** Returns null for a null key or one without style values. */
        fun create(styleId: String?, stylingManager: StyleProvider): DownloadComponentStyle? {
            return styleId?.let { stylingManager.getStyleValues(it) }?.let { attrs ->
                DownloadComponentStyle(loaderKey = attrs[LOADER], loaderPauseKey = attrs[LOADER_PAUSE])
            }
        }
    }
}
