/*
 * Koin definition that creates a GetWatchListUseCase on each invoke, passing its single
 * constructor dependency resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WatchlistUseCaseDefinition : Function2<Scope, ParametersHolder, GetWatchListUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetWatchListUseCase {
        return GetWatchListUseCase(p1.get())
    }
}
