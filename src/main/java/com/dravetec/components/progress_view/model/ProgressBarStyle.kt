/*
 * Builds the background and progress selector styles of a progress bar from a component's style
 * entry in a StyleProvider. fromStyling returns null when the provider has no values for the key.
 * Otherwise it resolves each selector separately from the "progress_background" and "progress"
 * entries, so either one can be null on its own.
 */
package com.dravetec.components.progress_view.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle

class ProgressBarStyle(
    val backgroundStyle: SelectorStyle?,
    val progressStyle: SelectorStyle?
) {
    companion object ProgressBarStyleCompanion {
        fun fromStyling(
            componentKey: String, stylingManager: StyleProvider
        ): ProgressBarStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                ProgressBarStyle(
                    backgroundStyle = stylingManager.getSelectorStyle(it["progress_background"]),
                    progressStyle = stylingManager.getSelectorStyle(it["progress"])
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ProgressBarStyle) return false

        if (backgroundStyle != other.backgroundStyle) return false
        if (progressStyle != other.progressStyle) return false

        return true
    }

    /**
     * A null style contributes 0, so two instances with both styles null hash equally, consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = backgroundStyle?.hashCode() ?: 0
        result = 31 * result + (progressStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProgressBarStyle(backgroundStyle=$backgroundStyle, progressStyle=$progressStyle)"
    }
}
