/*
 * Looks up AmcnResources in Koin on invoke, forwarding the stored qualifier and optional
 * parameters, and returns whatever instance Koin provides.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.message.AmcnResources
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject7(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // The component's own scope is preferred, and components that have none resolve
                // against the root scope of their Koin instance.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(AmcnResources::class, qualifier, parameters)
        }
    }
