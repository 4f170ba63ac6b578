package com.dravetec.casting

/**
 * Told once the cast device has taken the media that was loaded on it.
 */
interface MediaLoadingCallback {
    fun onCastingMediaLoaded()
}
