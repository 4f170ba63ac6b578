package com.dravetec.microapp.video_player.player.timeline

import android.view.View
import android.widget.SeekBar
import com.brightcove.player.view.BaseVideoView
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Seeking over the ads' video (see [AdsPlayer]) as a viewer drags the progress bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsSeekTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AdsPlayer.serve()
    }

    /** Drags the progress bar of the video's controls to [second] of the content. */
    private fun drag(root: View, second: Int) {
        val seekBar = AdsPlayer.find(AdsPlayer.find(root, VideoControls::class.java)!!, SeekBar::class.java)!!
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        listener.onProgressChanged(seekBar, second, true)
        listener.onStopTrackingTouch(seekBar)
    }

    @Test
    fun aSeekPastAnUnwatchedBreakPlaysItFirstThenGoesOnToTheTargetAndASeekBackPlaysNoBreak() = with(AdsPlayer) {
        // at 0:01 of the content (5 s of the stream) the viewer drags to 0:06, past the mid-roll (0:03 of the
        // content, 7 to 11 s of the stream); at 0:07 (15 s of the stream) back to 0:01
        val drags = mutableListOf(5000L..5999L to 6, 15000L..15999L to 1)
        val (_, shown) = playToEnd { root ->
            val position = find(root, BaseVideoView::class.java)!!.currentPositionLong
            drags.firstOrNull()?.takeIf { position in it.first }?.let { drags.removeAt(0); drag(root, it.second); "dragged to 0:0${it.second}" }
        }
        val (forward, back) = shown.indices.filter { shown[it].probe != null }

        // the mid-roll plays first, from its start (within the next steps of the stream), with the ad controls
        val afterForward = shown.subList(forward + 1, back + 1)
        val adBreak = afterForward.takeWhile { it.position < 11100 }
        assertTrue(afterForward.toString(), adBreak.first().position in 7000L until 7500L)
        assertTrue(adBreak.toString(), adBreak.filter { it.position >= 7500 }.all { it.adControls })
        // then playback goes on at the target, 0:06 of the content (14 s of the stream), and the break does not come again
        val resumed = afterForward.drop(adBreak.size)
        assertTrue(resumed.toString(), resumed.first().position in 14000L until 14500L)
        assertTrue(resumed.first().time.toString(), "00:06 / 00:08" in resumed.first().time)
        assertTrue(resumed.toString(), resumed.none { it.adControls })
        // the seek back lands on 0:01 of the content with no break, though it crossed the mid-roll
        val afterBack = shown.drop(back + 1).takeWhile { it.position < 7000 }
        assertTrue(afterBack.toString(), afterBack.first().position in 5000L until 5500L)
        assertTrue(afterBack.first().time.toString(), "00:01 / 00:08" in afterBack.first().time)
        assertTrue(afterBack.toString(), afterBack.none { it.adControls })
    }
}
