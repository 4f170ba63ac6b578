package com.dravetec.microapp.video_player.player.timeline

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics.State
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.video_analytics.comscore.ComscoreTracker
import com.dravetec.video_analytics.nielsen.sdk.NielsenAdTracker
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
        // the app's chain, once the app has started
        val chain by lazy { generateSequence(KoinServiceLocator.analytics as AnalyticsWrapper) { it.field("next", AnalyticsWrapper::class.java) as AnalyticsWrapper? }.toList() }
        val comscore by lazy { chain.filterIsInstance<ComscoreTracker>().single().streamingAnalytics }
        val nielsen by lazy { chain.filterIsInstance<NielsenAdTracker>().single().field("nielsenSdk") as AppSdk }
        val (_, shown) = playToEnd {
            listOf(
                comscore.state, (comscore.metadata as? AdvertisementMetadata)?.values?.get("mediaType"), nielsen.isPlaying,
                nielsen.metadata?.run { optString("type") + " " + optString("assetid") },
                // the content that comScore's session, or its ad, belongs to
                (((comscore.metadata as? AdvertisementMetadata)?.values?.get("relatedContentMetadata") ?: comscore.metadata) as? ContentMetadata)?.values?.get("uniqueId"),
            )
        }
        fun at(position: Long) = shown.during(position..position + 299).last().probe as List<*>

        // the play (comScore plays, Nielsen has the channel) and the pre-roll's first ad, of the loaded video
        assertEquals(listOf(State.PLAYING, 211, true, "preroll pre-1-1", "v-ads"), at(1000))
        // each ad of each break, numbered in its break; after a break, Nielsen and comScore have the content again
        assertEquals(listOf("preroll pre-2-2", " v-ads", "midroll mid-1-1", "midroll mid-2-2"), listOf(3000L, 5000L, 8000L, 10000L).map { at(it)[3] })
        assertEquals(listOf(null, "v-ads"), at(5000).let { listOf(it[1], it[4]) })
        assertEquals(listOf(State.PLAYING, 212, "v-ads"), at(10000).let { listOf(it[0], it[1], it[4]) })
        // the end
        assertEquals(listOf(State.IDLE, null), (shown.last().probe as List<*>).let { listOf(it[0], it[3]) })
    }
}
