/*
 * Koin definition factory creating a new GetAllRecentlyWatchedUseCase per call, its one dependency
 * resolved from the scope by the constructor's parameter type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetAllRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecentlyWatchedSyncUseCaseProvider : Function2<Scope, ParametersHolder, GetAllRecentlyWatchedUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetAllRecentlyWatchedUseCase =
        GetAllRecentlyWatchedUseCase(p1.get())
}
