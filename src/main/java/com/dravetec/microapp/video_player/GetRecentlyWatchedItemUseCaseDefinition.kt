/*
 * Koin definition that builds a new GetRecentlyWatchedItemUseCase per invocation, wrapping
 * whatever DataInitializer.recentlyWatchedRepository returns at that moment; scope and parameters
 * are unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetRecentlyWatchedItemUseCaseDefinition: Function2<Scope, ParametersHolder, GetRecentlyWatchedItemUseCase> =
    {_, _ -> GetRecentlyWatchedItemUseCase(recentlyWatchedRepositoryRX = DataInitializer.recentlyWatchedRepository)}
