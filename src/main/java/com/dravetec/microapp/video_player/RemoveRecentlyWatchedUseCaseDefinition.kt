/*
 * Koin definition that builds a new RemoveRecentlyWatchedUseCase per invocation, wrapping whatever
 * DataInitializer.recentlyWatchedRepository returns at that moment; scope and parameters are
 * unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RemoveRecentlyWatchedUseCaseDefinition: Function2<Scope, ParametersHolder, RemoveRecentlyWatchedUseCase> =
    {_, _ -> RemoveRecentlyWatchedUseCase(recentlyWatchedRepositoryRX = DataInitializer.recentlyWatchedRepository)}
