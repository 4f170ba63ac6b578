/*
 * Koin definition that resolves a RecentlyWatchedRepository from the scope and wraps it in a new
 * SaveRecentlyWatchedUseCase; resolution fails if no repository definition is registered.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedListUseCaseDefinition: Function2<Scope, ParametersHolder, SaveRecentlyWatchedUseCase> =
    { scope, _ ->
        val repo = scope.get<RecentlyWatchedRepository>()
        SaveRecentlyWatchedUseCase(repo)
    }
