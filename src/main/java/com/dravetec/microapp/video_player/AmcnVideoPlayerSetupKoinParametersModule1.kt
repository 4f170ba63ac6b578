/*
 * Builds a Koin module that exposes player dependencies the caller already created.
 * parametersModuleBlock opens a module and passes it to the private registrar class, whose invoke
 * binds each captured instance. Nothing here constructs objects: every definition hands back an
 * instance passed in by the caller.
 */
package com.dravetec.microapp.video_player

import com.dravetec.casting.CastingManager
import com.dravetec.core.ads.AdsPlayer
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.components.up_next.UpNextStylingHelper
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.watchnext.WatchNextTvProvider
import org.koin.core.module.Module
import org.koin.dsl.module

private class AmcnVideoPlayerSetupKoinParametersModule1(
    private val stylingManager: StyleProvider,
    private val protection: ScreenProtection,
    private val ui: VideoPlayerUi,
    private val castingManager: CastingManager,
    private val watchNextTvProvider: WatchNextTvProvider,
    private val interactiveAdsManager: AdsPlayer,
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<StyleProvider> { stylingManager }
        // This binding uses a prebuilt definition object instead of an inline lambda.
        module.single(definition = UpNextStylingHelperDefinition)
        module.single { protection }
        // Although declared as a factory, the lambda returns the one captured instance, so every
        // lookup yields that same object rather than a new one.
        module.factory { ui }
        module.single { castingManager }
        module.single { watchNextTvProvider }
        module.factory { interactiveAdsManager }
    }
}

internal fun parametersModuleBlock(
    stylingManager: StyleProvider,
    screenProtection: ScreenProtection,
    videoPlayerUiWrapper: VideoPlayerUi,
    castingManager: CastingManager,
    watchNextTvProvider: WatchNextTvProvider,
    interactiveAdsPlayer: AdsPlayer,
): Module = module {
    // Applying the registrar to this module puts the bindings into the module being built.
    AmcnVideoPlayerSetupKoinParametersModule1(
        stylingManager, screenProtection, videoPlayerUiWrapper, castingManager, watchNextTvProvider, interactiveAdsPlayer
    ).invoke(this)
}
