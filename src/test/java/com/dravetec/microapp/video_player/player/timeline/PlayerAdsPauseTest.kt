/*
 * Opens the ads' video in the app, lets the pre-roll play for 1 s, then taps the ad controls'
 * play/pause button. It checks that the position holds still while the controls stay up and the
 * icon changes. A second tap must carry playback to 5 s of the stream, past the 4 s pre-roll, with
 * the ad controls hidden and the first icon back. The BeforeClass hook runs AdsPlayer.serve first,
 * so the stream and its VMAP exist when the route opens. Every wait advances the test's clock
 * through AdsPlayer.step.
 */
package com.dravetec.microapp.video_player.player.timeline

import com.brightcove.player.view.BaseVideoView
import com.dravetec.components.icon.Icon
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppHost

/** The ad controls' play/pause button during the pre-roll of [AdsPlayer]'s stream. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsPauseTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AdsPlayer.serve()
    }

    @Test
    fun theAdControlsPauseTheBreakAndResumeItThenContentFollows() = with(AdsPlayer) {
        val root = AppHost.open(AppHost.launch(), "video-player", "video/ads").requireView()
        val videoView = find(root, BaseVideoView::class.java)!!
        // Every wait below shares this one wall-clock deadline, so a stalled player stops the
        // loops instead of hanging the test.
        val end = System.currentTimeMillis() + 60_000
        // Returns quietly when the deadline passes, so the assertions after each wait are what
        // catch a timeout.
        fun playUntil(done: () -> Boolean) {
            while (!done() && System.currentTimeMillis() < end) {
                step()
            }
        }
        // The pause must land inside the break, after the ad controls have appeared.
        playUntil { videoView.currentPositionLong >= 1000 }
        val adControls = find(root, AdControls::class.java)!!
        val button = adControls.getPlayPauseButton()!!
        // the button's icon, as the drawable resource it was made from
        val icon = { find(button, Icon::class.java)!!.drawable?.let { shadowOf(it).createdFromResId } }
        // This is the playing icon, kept for comparison after each tap.
        val playing = icon()
        button.performClick()
        val clicked = System.currentTimeMillis()
        // The position is read only after 1 s of wall time, and must then stay unchanged for two
        // more seconds.
        playUntil { System.currentTimeMillis() - clicked > 1000 }
        val pausedAt = videoView.currentPositionLong
        playUntil { System.currentTimeMillis() - clicked > 3000 }
        // the break stands still, its controls shown with the button offering play
        assertEquals(pausedAt, videoView.currentPositionLong)
        // The pre-roll ends at 4000 ms of the stream, so this shows the pause held inside the
        // break.
        assertTrue(pausedAt < 4000 && adControls.isShown)
        assertNotEquals(playing, icon())
        button.performClick()
        // 5000 ms of the stream is 1 s into content.
        playUntil { videoView.currentPositionLong >= 5000 }
        // the break played on to its end and content follows without the ad controls
        assertTrue(videoView.currentPositionLong >= 5000)
        assertFalse(adControls.isShown)
        assertEquals(playing, icon())
    }
}
