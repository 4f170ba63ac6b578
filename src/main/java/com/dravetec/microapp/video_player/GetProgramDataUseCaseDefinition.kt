/*
 * Koin definition whose GetProgramDataUseCase comes from the EPG library's EpgKoinHolder instead
 * of this scope; both lambda arguments are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The resolver is named for channel details, but its result must be a GetProgramDataUseCase for
 * this to compile.
 */
internal val getProgramDataUseCaseDefinition: Function2<Scope, ParametersHolder, GetProgramDataUseCase> =
    { _, _ -> EpgKoinHolder.resolveGetChannelDetailsUseCase() }
