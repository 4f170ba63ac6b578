/*
 * Fetches a FragmentRouter from Koin on each invocation, using the qualifier and lazily built
 * parameters held by this object, and returns it as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.routing.FragmentRouter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject4(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // The root scope is the fallback when the component has no scope, and otherwise
                // the component's own scope is queried.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(FragmentRouter::class, qualifier, parameters)
        }
    }
