/*
 * Koin definition that resolves the RecentlyWatchedRepository from the scope and passes it to a
 * new GetContentItemUseCase, failing if none is registered.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedUseCaseDefinition: Function2<Scope, ParametersHolder, GetContentItemUseCase> =
    { scope, _ ->
        val repo = scope.get<RecentlyWatchedRepository>()
        GetContentItemUseCase(repo)
    }
