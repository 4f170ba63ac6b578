/*
 * Checks that VideoPlayer keeps a player state reported before any VideoEventsListener is set and
 * hands it over once a listener is attached. The player is built from the library's default
 * renderers, track selector, load control and bandwidth meter, and it is released at the end.
 */
package com.dravetec.core.ui.videoplayer

import org.robolectric.RuntimeEnvironment
import com.dravetec.core.ui.videoplayer.callbacks.VideoEventsListener
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @Test
    fun aStateThatCameBeforeTheListenerIsHandedToItOnceItIsSet() {
        val context = RuntimeEnvironment.getApplication()
        val player = VideoPlayer(
            context, DefaultRenderersFactory(context), DefaultTrackSelector(context), DefaultLoadControl(),
            false, DefaultBandwidthMeter.Builder(context).build(), null,
        )
        val events = mutableListOf<String>()
        val listener = object : VideoEventsListener {
            override fun onStatePlaying() { events += "playing" }
            override fun onStatePaused() { events += "paused" }
            override fun onVideoEnded() { events += "ended" }
        }

        // Two states arrive with no listener set, and only the last one, ended, is expected to be
        // handed over when the listener is attached; buffering is not.
        player.onPlayerStateChanged(true, Player.STATE_BUFFERING)
        player.onPlayerStateChanged(false, Player.STATE_ENDED)
        player.setVideoEventsListener(listener)
        player.onPlayerStateChanged(false, Player.STATE_READY)

        // "ended" comes from the stored state when the listener is attached, and "paused" comes
        // from the ready state with playWhenReady false.
        assertEquals(listOf("ended", "paused"), events)
        // release runs only if the assertion passes.
        player.release()
    }
}
