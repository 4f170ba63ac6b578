/*
 * Defers a Koin lookup of FetchFeatureFlagUseCase behind a no-argument function, resolving only
 * when invoke is called.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.FetchFeatureFlagUseCase
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Holds the component, an optional qualifier and an optional parameter supplier; invoke repeats
 * the lookup each time and fails with Koin's error if no matching definition is found.
 */
class FetchFeatureFlagUseCaseInjector(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FetchFeatureFlagUseCase> {
    // Resolves from the component's own scope if it has one, else from the root scope
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): FetchFeatureFlagUseCase = ((component as? KoinScopeComponent)
        ?.scope ?: component.getKoin().scopeRegistry.rootScope).get(
        FetchFeatureFlagUseCase::class,qualifier,
        parameters
    )
}
