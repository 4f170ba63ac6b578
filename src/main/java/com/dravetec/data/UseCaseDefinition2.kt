/*
 * Koin definition that builds a new VideoUseCase with no arguments, ignoring its scope and
 * parameters.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.VideoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseDefinition2: Function2<Scope, ParametersHolder, VideoUseCase> = { scope, params ->
    VideoUseCase()
}
