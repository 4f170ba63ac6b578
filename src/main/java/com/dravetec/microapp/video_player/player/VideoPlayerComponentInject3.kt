/*
 * Resolves the CastingManager from Koin when invoked, forwarding the stored qualifier and
 * parameter supplier and returning the result untyped.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.casting.CastingManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject3(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Components implementing KoinScopeComponent resolve from their own scope, which
                // can see scope-bound definitions, and all others use the root scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(CastingManager::class, qualifier, parameters)
        }
    }
