package com.dravetec.microapp.video_player.player.track.text

import android.content.Context
import android.view.accessibility.CaptioningManager
import java.util.Locale

/**
 * Reads the device's captions settings (Settings > Accessibility > Captions). Without a captions
 * language of its own, the device's default locale is the captions locale.
 */
class SystemCaptionsManagerImpl(private val context: Context) : SystemCaptionsManager {
    private val captioningManager: CaptioningManager?
        get() = context.getSystemService(Context.CAPTIONING_SERVICE) as? CaptioningManager

    override fun isSystemCaptionsEnabled(): Boolean = captioningManager?.isEnabled == true

    override fun getSystemCaptionsLocale(): Locale = captioningManager?.locale ?: Locale.getDefault()
}
