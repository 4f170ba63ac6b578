package com.dravetec.microapp.video_player.player.timeline

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.StreamingAnalytics.State
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.video_analytics.comscore.ComscoreTracker
import com.dravetec.video_analytics.nielsen.sdk.NielsenAdTracker
import com.dravetec.video_analytics.pal.sdk.PalNonceSdk
import com.google.ads.interactivemedia.pal.NonceManager
import com.meltanix.mobile.MobileAppClass
import com.nielsen.app.sdk.AppSdk
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video analytics of the ads' video (see [AdsPlayer]), through the app's chain as MobileAppClass builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsAnalyticsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AdsPlayer.serve()
    }

    private fun Any.field(name: String, of: Class<*> = javaClass): Any? = of.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun thePlayTheAdsAndTheEndOfTheVideoReachTheTrackersOfTheAppsChain() = with(AdsPlayer) {
        var probe: () -> List<Any?> = { emptyList() }
        val (_, shown) = playToEnd {
            if (probe().isEmpty()) {
                val trackers = generateSequence(KoinServiceLocator.analytics as AnalyticsWrapper) { it.field("next", AnalyticsWrapper::class.java) as AnalyticsWrapper? }.toList()
                val comscore = trackers.filterIsInstance<ComscoreTracker>().single().streamingAnalytics
                val nielsen = trackers.filterIsInstance<NielsenAdTracker>().single().field("nielsenSdk") as AppSdk
                val pal = trackers.filterIsInstance<PalNonceSdk>().single()
                probe = {
                    listOf(
                        comscore.state, (comscore.metadata as? AdvertisementMetadata)?.values?.get("mediaType"), nielsen.isPlaying,
                        nielsen.metadata?.optString("assetid"), (pal.field("nonceManager") as NonceManager?)?.playbackStarted,
                    )
                }
            }
            probe()
        }
        fun at(position: Long) = shown.during(position..position + 99).last().probe

        // an ad of each break: comScore and Nielsen have the ad (Nielsen numbers them in their break), PAL's playback has started
        assertEquals(listOf(State.PLAYING, 211, true, "pre-1-1", true), at(1000))
        assertEquals(listOf(State.PLAYING, 212, true, "mid-2-2", true), at(10000))
        // the content between the breaks plays on
        assertEquals(listOf(State.IDLE, 211, true, "null", true), at(5000))
        // the end
        assertEquals(listOf(State.IDLE, 212, false, null, true), shown.last().probe)
    }
}
