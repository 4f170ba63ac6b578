package com.dravetec.microapp.video_player

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.mediarouter.app.MediaRouteButton
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.dravetec.casting.CastingMiniControlsFragment
import com.dravetec.casting.up_next.service.AmcnCastingService
import com.dravetec.microapp.video_player.player.VideoPlayerComponentTest
import com.meltanix.amcfullepisodes.R
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppHost
import java.io.File
import java.time.Duration

/**
 * Casting from the player as the app opens it (route "video-player" through MainActivity's router), with a
 * device named to the cast framework's stand-in, on the player test's data (src/test/resources/playback);
 * MainActivity's cast mini controls follow the session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class CastingFromPlayerTest {

    @Test
    fun aSessionStartedFromTheCastButtonLoadsThePlayingVideoOnTheDeviceAndStopsTheLocalPlayer() {
        val activity = AppHost.launch()
        val miniControls = activity.supportFragmentManager.findFragmentById(R.id.cast_mini_controls) as CastingMiniControlsFragment
        // no session: the app's cast mini controls are hidden
        assertFalse(miniControls.requireView().isShown)
        val exoPlayer = castFromThePlayer(activity)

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

        // the app's cast mini controls show the cast video's title; their play/pause pauses and plays it on the device
        AppHost.idleUntil { miniControls.requireView().isShown }
        assertTrue("The Night Shift" in AppHost.texts(miniControls.requireView()))
        val playPause = miniControls.getButtonImageViewAt(0)
        playPause.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(client.isPaused)
        playPause.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(client.isPlaying)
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

/** Ending the cast session hands playback back to the local player, as the app joins the casting service and the navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class CastSessionEndTest {

    @Test
    fun endingTheSessionOpensTheCastVideoInTheLocalPlayer() {
        val activity = AppHost.launch()
        castFromThePlayer(activity)
        val castingPlayer = AppHost.shown(activity)
        // the casting manager started the service that follows the session; Robolectric, the host, runs it
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(AmcnCastingService::class.java.name, started.component?.className)
        Robolectric.buildService(AmcnCastingService::class.java, started).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // the player's manifest under the video's nid, the only address that the hand-back gives
        File(AppHost.data, "content/amc/amc/101.json").writeText(File(AppHost.data, "content/amc/amc/video/pilot.json").readText())

        sessions.endCurrentSession(true)

        AppHost.idleUntil { AppHost.shown(activity) !== castingPlayer && videoView(AppHost.shown(activity))?.currentVideo != null }
        assertTrue("the local player did not open", AppHost.shown(activity) !== castingPlayer)
        val videoView = videoView(AppHost.shown(activity))!!
        assertEquals("v-pilot", videoView.currentVideo.id)
        val exoPlayer = (videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer
        assertTrue(exoPlayer.playWhenReady)
        // the player takes no start position: the video plays from its start, not from the cast position (5 s)
        assertTrue(exoPlayer.currentPosition < 5_000)
    }

    private fun videoView(fragment: Fragment) = fragment.view?.let { find(it, BaseVideoView::class.java).singleOrNull() }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = CastingFromPlayerTest.serve()

        @AfterClass
        @JvmStatic
        fun end() = CastingFromPlayerTest.end()
    }
}

private val sessions get() = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).sessionManager

/** Opens the pilot in the player, as the app does, and starts a cast session from its cast button; returns the local player. */
private fun castFromThePlayer(activity: MainActivity): ExoPlayer {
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
    sessions.startSession(Intent())
    AppHost.idleUntil { sessions.currentCastSession?.remoteMediaClient?.mediaInfo != null }
    return exoPlayer
}

private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
    type.isInstance(view) -> listOf(type.cast(view)!!)
    view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
    else -> emptyList()
}
