/*
 * Looks up SaveRecentlyWatchedUseCase in Koin when invoked. It acts as a Function0, and its arity
 * of zero is declared through the Lambda base.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault5(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<SaveRecentlyWatchedUseCase>(0), Function0<SaveRecentlyWatchedUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SaveRecentlyWatchedUseCase {
        // Same branch as the other providers here: the component's own scope for a
        // KoinScopeComponent, the Koin root scope otherwise.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // This class caches nothing, so each invoke performs a new lookup.
        return scope.get(SaveRecentlyWatchedUseCase::class, qualifier, parameters)
    }
}
