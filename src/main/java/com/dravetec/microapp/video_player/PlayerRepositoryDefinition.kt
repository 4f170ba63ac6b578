/*
 * Koin definition delegating to AppKoin.getPlayerRepository, so the player graph receives the base
 * library's PlayerRepository instead of building one here.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.base.data.repository.player.PlayerRepository
import com.dravetec.libraries.base.di.AppKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PlayerRepositoryDefinition: Function2<Scope, ParametersHolder, PlayerRepository> =
    { _, _ -> AppKoin.getPlayerRepository() }
