/*
 * Koin definition that sources the SendPlaybackStatusEventUseCase from AppKoin.getPlayerUseCase(),
 * bringing a use case from another container into this graph; scope and parameters are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.base.di.AppKoin
import com.dravetec.libraries.base.domain.usecase.player.SendPlaybackStatusEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendPlaybackStatusEventUseCaseDefinition :
    (Scope, ParametersHolder) -> SendPlaybackStatusEventUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SendPlaybackStatusEventUseCase =
        AppKoin.getPlayerUseCase()
}
