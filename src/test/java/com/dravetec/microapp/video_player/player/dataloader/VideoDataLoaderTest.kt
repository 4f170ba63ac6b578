package com.dravetec.microapp.video_player.player.dataloader

import com.brightcove.player.model.DeliveryType
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.video_player.DownloadedVideo
import com.dravetec.microapp.video_player.PlayerKoinHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's data as its view model loads it for local playback (the loader that
 * VideoDataLoaderFactory gives when not casting): the player manifest through the content compiler
 * and the playback payload from the playback service, both from the local server on
 * src/test/resources/playerdata; a downloaded video from its local file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class VideoDataLoaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun stop() {
        stopKoin()
        PlayerKoinHost.resetDataLayer()
    }

    @Test
    fun theVideosManifestAndPlaybackPayloadLoadFromTheServer() {
        PlayerKoinHost.start(DownloadRepositoryImpl())

        val model = (PlayerKoinHost.load { LocalPlaybackVideoDataLoader().loadVideoData("video/pilot", "", "") } as VideoLoadingSuccess).videoPlayerModel

        assertEquals("Pilot", model.videoData?.title)
        assertEquals("The Night Shift", model.videoData?.showTitle)
        assertEquals("api/v1/pilot", model.videoData?.videoRequestUrl)
        assertEquals("Next episode", model.upNextModel?.watchNextVideoButton?.caption)
        assertEquals("related/pilot", model.listRequestUrl)
        // the payload of the playback service
        assertEquals("v-pilot", model.videoJson?.getId())
        assertEquals("acc-1", model.videoJson?.getAccountId())
        assertFalse(model.isFromDownloads)
    }

    @Test
    fun aDownloadedVideoPlaysFromItsLocalFile() {
        val file = folder.newFile("pilot.mp4")
        PlayerKoinHost.start(DownloadedVideo("pilot", file))

        val model = (PlayerKoinHost.load { LocalPlaybackVideoDataLoader().loadVideoData("video/pilot", "", "") } as VideoLoadingSuccess).videoPlayerModel

        assertTrue(model.isFromDownloads)
        assertEquals(file.toURI().toString(), model.video!!.sourceCollections[DeliveryType.MP4]!!.sources.single().url)
        // the online manifest still gives what comes after the video
        assertEquals("Next episode", model.upNextModel?.watchNextVideoButton?.caption)
    }

    @Test
    fun aVideoThatNeedsSignInOrWhoseDataFailsToLoadGivesTheError() {
        PlayerKoinHost.start(DownloadRepositoryImpl())

        // signed out, and the video has no window for signed-out viewers
        assertSame(AuthenticationRequired, PlayerKoinHost.load { OnlineVideoDataLoader().loadVideoData("video/premium", "", "") })
        // no manifest on the server
        assertTrue(PlayerKoinHost.load { OnlineVideoDataLoader().loadVideoData("video/missing", "", "") } is VideoLoadingError)
    }
}
