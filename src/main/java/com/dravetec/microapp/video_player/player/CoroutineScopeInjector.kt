/*
 * Defers a Koin lookup of a CoroutineScope behind a no-argument function, so the scope is resolved
 * only when invoke runs.
 */
package com.dravetec.microapp.video_player.player

import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The parameters supplier may be null; it is passed through to Koin unchanged, and each invoke
 * performs a new lookup.
 */
class CoroutineScopeInjector(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CoroutineScope> {
    // Resolves from the component's own scope if it has one, else from the root scope
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): CoroutineScope = ((component as? KoinScopeComponent)
        ?.scope ?: component.getKoin().scopeRegistry.rootScope).get(CoroutineScope::class,
        qualifier,
        parameters
    )
}
