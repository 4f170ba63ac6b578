/*
 * Koin definition that builds a new SaveRecentlyWatchedUseCase per invocation around
 * DataInitializer.recentlyWatchedRepository; unlike its get and remove siblings, the named
 * argument lacks the RX suffix.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SaveRecentlyWatchedUseCaseDefinition: Function2<Scope, ParametersHolder, SaveRecentlyWatchedUseCase> =
    {_, _ -> SaveRecentlyWatchedUseCase(recentlyWatchedRepository = DataInitializer.recentlyWatchedRepository)}
