package com.dravetec.core.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Utility object for checking system-wide audio description (AD) accessibility settings.
 * This determines if the user has requested audio descriptions.
 */
object AudioDescriptionChecker {

    /**
     * Checks if audio description is requested at the system level.
     * @param context The context used to look up the accessibility service.
     * @return `true` if audio description is enabled in settings, otherwise `false`.
     */
    fun isAudioDescriptionRequested(context: Context): Boolean {
        // The lookup may return null when the service is unavailable.
        val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)

        // A missing manager counts as not requested, so callers always get a Boolean.
        return accessibilityManager?.isAudioDescriptionRequested ?: false
    }
}
