/*
 * Koin definition factory creating a new ClearRecentlyWatchedUseCase per call, its one dependency
 * resolved from the scope by parameter type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecentlyWatchedUseCaseProvider : Function2<Scope, ParametersHolder, ClearRecentlyWatchedUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ClearRecentlyWatchedUseCase =
        ClearRecentlyWatchedUseCase(p1.get())
}
