/*
 * Each time the mini controller resumes, it checks whether the remote media is a live stream. If
 * it is, every button slot is hidden, made non-clickable and fully transparent; otherwise all
 * slots are shown again.
 */
package com.dravetec.casting

import android.view.View
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment

class CastingMiniControlsFragment : MiniControllerFragment() {
    override fun onResume() {
        super.onResume()

        val remoteMediaClient = uiMediaController?.remoteMediaClient
        // With no controller or no client this reads as not live, so the buttons stay visible.
        val isLiveStream = remoteMediaClient?.isLiveStream == true

        // Covers every slot from 0 to buttonSlotCount - 1, so any slot hidden earlier is restored
        // when the media is not live.
        for (i in 0 until buttonSlotCount) {
            getButtonImageViewAt(i).apply {
                visibility = if (isLiveStream) View.GONE else View.VISIBLE
                isClickable = !isLiveStream
                alpha = if (isLiveStream) 0f else 1f
            }
        }
    }
}
