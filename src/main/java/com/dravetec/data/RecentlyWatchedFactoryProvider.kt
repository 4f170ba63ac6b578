/*
 * Koin definition factory creating a new GetRecentlyWatchedListUseCase per call, its one
 * dependency resolved from the scope by the constructor's parameter type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecentlyWatchedFactoryProvider : Function2<Scope, ParametersHolder, GetRecentlyWatchedListUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetRecentlyWatchedListUseCase =
        GetRecentlyWatchedListUseCase(p1.get())
}
