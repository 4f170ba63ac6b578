/*
 * Resolves RemoteAppConfig through Koin whenever invoked, passing the optional qualifier and
 * parameter factory along and returning the instance as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject5(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Scope selection matches the other lookups here: the component's own scope for a
                // KoinScopeComponent, and the root scope for any other component.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(RemoteAppConfig::class, qualifier, parameters)
        }
    }
