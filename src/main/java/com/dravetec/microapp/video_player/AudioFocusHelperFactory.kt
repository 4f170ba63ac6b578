/*
 * Supplies Koin with a new AudioFocusHelper on each call, built on the Context given to this
 * factory's constructor rather than one looked up in the scope.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AudioFocusHelperFactory(
    private val context: Context
) : Function2<Scope, ParametersHolder, AudioFocusHelper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioFocusHelper {
        return AudioFocusHelper(
            context = context
        )
    }
}
