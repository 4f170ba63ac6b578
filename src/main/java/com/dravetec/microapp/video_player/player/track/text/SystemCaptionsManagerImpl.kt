package com.dravetec.microapp.video_player.player.track.text

import android.content.Context
import android.view.accessibility.CaptioningManager
import java.util.Locale

/**
 * The system's caption settings (Settings > Accessibility > Captions), read from Android's
 * CaptioningManager on each call.
 */
class SystemCaptionsManagerImpl(private val context: Context) : SystemCaptionsManager {
    private val captioningManager: CaptioningManager?
        get() = context.getSystemService(Context.CAPTIONING_SERVICE) as? CaptioningManager

    override fun isSystemCaptionsEnabled(): Boolean = captioningManager?.isEnabled ?: false

    override fun getSystemCaptionsLocale(): Locale? = captioningManager?.locale
}
