/*
 * Provides Koin with a FetchFeatureFlagUseCase. The features value is read again on each invoke,
 * so replacing it on the locator affects only use cases built after the change.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.domain.usecase.FetchFeatureFlagUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FetchFeatureFlagUseCaseFactory : Function2<Scope, ParametersHolder, FetchFeatureFlagUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FetchFeatureFlagUseCase {
        // Reads KoinServiceLocator.features, as FeatureFlagUseCaseFactory does; scope and
        // parameters are unused.
        return FetchFeatureFlagUseCase(
            KoinServiceLocator.features
        )
    }
}
