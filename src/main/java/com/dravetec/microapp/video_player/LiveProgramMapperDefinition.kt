/*
 * Koin definition that produces a LiveProgramDataMapper, typed as a DtoMapper from Program to
 * LiveProgram; mappingModule registers it as a factory under LIVE_PROGRAM_MAPPER, so every lookup
 * builds a new mapper with no dependencies resolved.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.microapp.video_player.mapping.LiveProgramDataMapper
import com.dravetec.microapp.video_player.model.LiveProgram
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveProgramMapperDefinition : (Scope, ParametersHolder) -> DtoMapper<Program, LiveProgram> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DtoMapper<Program, LiveProgram> = LiveProgramDataMapper()
}
