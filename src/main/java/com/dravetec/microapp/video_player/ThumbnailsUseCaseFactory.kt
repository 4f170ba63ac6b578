package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.ThumbnailsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThumbnailsUseCaseFactory : Function2<Scope, ParametersHolder, ThumbnailsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ThumbnailsUseCase {
        // Built on DataInitializer.labelRepository rather than a scope lookup, so DataInitializer
        // must be ready first.
        return ThumbnailsUseCase(
            DataInitializer.labelRepository
        )
    }
}
