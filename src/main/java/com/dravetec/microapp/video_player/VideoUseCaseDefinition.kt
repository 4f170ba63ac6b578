/*
 * Koin definition that returns DataInitializer.videoUseCase directly instead of constructing a
 * VideoUseCase here; scope and parameters are unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.VideoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val VideoUseCaseDefinition: Function2<Scope, ParametersHolder, VideoUseCase> =
    { _, _ -> DataInitializer.videoUseCase }
