package com.dravetec.microapp.video_player

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.dravetec.microapp.video_player.player.VideoPlayerComponentTest
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.AppHost

/**
 * Casting from the player as the app opens it (route "video-player" through MainActivity's router), with a
 * device named to the cast framework's stand-in, on the player test's data (src/test/resources/playback).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class CastingFromPlayerTest {

    @Test
    fun aSessionStartedFromTheCastButtonLoadsThePlayingVideoOnTheDeviceAndStopsTheLocalPlayer() {
        val activity = AppHost.launch()
        val player = AppHost.open(activity, FragmentRouter.Screen.VideoPlayerScreen.route, "video/pilot")
        val videoView = find(player.requireView(), BaseVideoView::class.java).single()
        AppHost.idleUntil { videoView.currentVideo != null }
        val exoPlayer = (videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer
        assertTrue(exoPlayer.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, exoPlayer.playbackState)
        // the player's cast button shows while a device is found
        val castButton = find(player.requireView(), MediaRouteButton::class.java).first { it.visibility == View.VISIBLE }

        // the button opens the route chooser, where the user picks the device
        castButton.performClick()
        val sessions = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).sessionManager
        sessions.startSession(Intent())
        AppHost.idleUntil { sessions.currentCastSession?.remoteMediaClient?.mediaInfo != null }

        val client = sessions.currentCastSession!!.remoteMediaClient
        assertEquals("v-pilot", client.mediaInfo.contentId)
        assertEquals("The Night Shift", client.mediaInfo.metadata.getString(MediaMetadata.KEY_TITLE))
        assertEquals("S1 E1, Pilot", client.mediaInfo.metadata.getString(MediaMetadata.KEY_SUBTITLE))
        val sent = client.mediaStatus.customData
        assertEquals(AppHost.baseUrl + "playback-id/api/v1", sent.getString("playbackServiceUrl"))
        assertTrue(sent.getString("token").isNotEmpty())
        assertTrue(client.isPlaying)
        // the local player has stopped
        assertEquals(Player.STATE_IDLE, exoPlayer.playbackState)
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            // the player's test data and stream, as the player's own test serves them
            VideoPlayerComponentTest.serve()
            System.setProperty("cast.device", "Living Room")
        }

        @AfterClass
        @JvmStatic
        fun end() {
            System.clearProperty("cast.device")
        }
    }
}
