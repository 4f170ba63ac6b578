package com.dravetec.microapp.video_player.player.timeline

import android.util.Base64
import android.view.View
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.ui.amc_plus.AmcPlusVideoPlayerUi
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.jwt
import testsupport.tokenResponse

/**
 * The skip-promo button of the ad controls, for a user whose token's feature flags turn it on, on the
 * ads' video (see [AdsPlayer]). The app's player UI (TV everywhere) has no skip button: the player runs
 * here with its AMC+ UI, whose ad controls have it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerSkipPromoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            AdsPlayer.serve()
            val flags = """{"amcplus-skip-promo-ads":{"skip-promo-ads-enabled":true}}"""
            val payload = """{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth","feature_flags":"${Base64.encodeToString(flags.toByteArray(), Base64.NO_WRAP)}"}"""
            AppHost.data.resolve("unauth").writeText(tokenResponse(jwt(payload)).getBody()!!.readUtf8())
        }
    }

    @Test
    fun withTheFlagOnTheSkipPromoButtonShowsDuringThePreRollAndATapGoesOnWithContent() = with(AdsPlayer) {
        val koin = VideoPlayerKoinContext.INSTANCE.get().koin
        koin.loadModules(listOf(module { factory<VideoPlayerUi> { AmcPlusVideoPlayerUi(koin.get<StyleProvider>()) } }), allowOverride = true)
        var tapped = false
        val (_, shown) = playToEnd { root ->
            root.findViewById<View>(R.id.skipBtn)?.takeIf { it.isShown }?.also { if (!tapped) tapped = it.performClick() }?.let { "skip shown" }
        }
        // the button shows in the pre-roll (0 to 4 s of the stream); the tap skips the rest of the break: the
        // next step is in content (from 4 s), whose controls follow as the ad controls go
        val tap = shown.indexOfFirst { it.probe != null }
        assertTrue(shown.take(tap + 3).toString(), tap >= 0 && shown[tap].position < 3500)
        val content = shown.drop(tap + 1).takeWhile { it.position < 7000 }
        assertTrue(content.toString(), content.first().position >= 4000 && content.drop(1).none { it.adControls })
    }
}
