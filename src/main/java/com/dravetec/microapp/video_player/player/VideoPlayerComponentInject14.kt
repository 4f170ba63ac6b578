/*
 * Obtains an ImmersiveModeHelper from Koin each time it is called, forwarding the optional
 * qualifier and parameter supplier unchanged and returning the instance as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject14(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // The root scope is used only when the component is not a KoinScopeComponent, so
                // scope-bound definitions need the component's own scope to resolve.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(ImmersiveModeHelper::class, qualifier, parameters)
        }
    }
