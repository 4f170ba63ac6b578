/*
 * Builds a GetWatchListUseCase around DataInitializer.watchListRepository, a global accessor
 * rather than a scope lookup. The repository it gets is whatever DataInitializer holds when Koin
 * resolves this.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetWatchListUseCaseFactory : Function2<Scope, ParametersHolder, GetWatchListUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetWatchListUseCase {
        return GetWatchListUseCase(
            DataInitializer.watchListRepository
        )
    }
}
