/*
 * Answers requests for the SystemCaptionsManager interface with a new SystemCaptionsManagerImpl on
 * each call. That object is built on the Context captured by this factory's constructor, and the
 * scope goes unused.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.microapp.video_player.player.track.text.SystemCaptionsManager
import com.dravetec.microapp.video_player.player.track.text.SystemCaptionsManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SystemCaptionsManagerFactory(
    private val context: Context
) : Function2<Scope, ParametersHolder, SystemCaptionsManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SystemCaptionsManager {
        return SystemCaptionsManagerImpl(context)
    }
}
