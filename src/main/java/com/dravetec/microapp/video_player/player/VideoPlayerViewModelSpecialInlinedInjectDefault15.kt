/*
 * Supplies the CastingVisibilityBus on demand: each invoke picks a Koin scope and asks it for the
 * bus. The stored qualifier and parameters are passed through unchanged, so the caller's lookup
 * options apply.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.eventbus.CastingVisibilityBus
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault15(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<CastingVisibilityBus>(0), Function0<CastingVisibilityBus> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): CastingVisibilityBus {
        // Components that carry their own scope resolve from it; any other KoinComponent falls
        // back to the root scope of its Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(CastingVisibilityBus::class, qualifier, parameters)
    }
}
