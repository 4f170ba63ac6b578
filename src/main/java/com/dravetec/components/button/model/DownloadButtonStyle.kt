package com.dravetec.components.button.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

/**
 * DownloadButton specific styles.
 *
 * @property caption is the style of the caption.
 * @property downloadIndicatorKey is the key of the download indicator.
 */
data class DownloadButtonStyle(
    val caption: FontStyle?,
    val downloadIndicatorKey: String?
) {
    companion object {
        /**
         * Returns null when the key has no style values. The indicator key is the raw map string,
         * with no style lookup.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): DownloadButtonStyle? {
            val map = stylingManager.getStyleValues(componentKey) ?: return null

            return DownloadButtonStyle(
                caption = stylingManager.getFontStyle(map["text"]),
                downloadIndicatorKey = map["download_indicator_key"]
            )
        }
    }
}
