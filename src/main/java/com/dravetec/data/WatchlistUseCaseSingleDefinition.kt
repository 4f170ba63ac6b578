/*
 * Koin definition that creates a ClearWatchListUseCase on each invoke, passing its single
 * constructor dependency resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WatchlistUseCaseSingleDefinition : Function2<Scope, ParametersHolder, ClearWatchListUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ClearWatchListUseCase {
        return ClearWatchListUseCase(p1.get())
    }
}
