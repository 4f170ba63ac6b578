/*
 * Koin definition whose GetNextProgramDataUseCase comes from the EPG library's EpgKoinHolder
 * instead of this scope; both lambda arguments are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The resolver is named for a now/next use case, but its result must be a
 * GetNextProgramDataUseCase for this to compile.
 */
internal val getNextProgramDataUseCaseDefinition: Function2<Scope, ParametersHolder, GetNextProgramDataUseCase> =
    { _, _ -> EpgKoinHolder.resolveGetNowNextUseCase() }
