/*
 * Wraps KoinServiceLocator.features in a new FeatureFlagUseCase on each call. It reads the global
 * locator instead of the scope, so it receives whatever value the locator holds at that moment.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.domain.usecase.FeatureFlagUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeatureFlagUseCaseFactory : Function2<Scope, ParametersHolder, FeatureFlagUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeatureFlagUseCase {
        return FeatureFlagUseCase(
            KoinServiceLocator.features
        )
    }
}
