/*
 * Looks up the ScreenProtection model in Koin on every invoke, using the qualifier and optional
 * parameter factory supplied when this object was built.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.model.ScreenProtection
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject2(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // A null parameters lambda means no parameters are passed, and the scope falls
                // back to the root scope for components that have none.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(ScreenProtection::class, qualifier, parameters)
        }
    }
