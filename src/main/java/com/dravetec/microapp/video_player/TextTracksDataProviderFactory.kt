/*
 * Returns a new TextTracksDataProvider, built with no arguments, whenever Koin invokes it. The
 * scope and parameters it receives are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextTracksDataProviderFactory : Function2<Scope, ParametersHolder, TextTracksDataProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TextTracksDataProvider {
        return TextTracksDataProvider()
    }
}
