/*
 * Supplies the player's Koin mapping module, binding the ContentItem-to-VideoPlayerModel mapper
 * plus a live programme mapper under a qualifier.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.mapping.VideoPlayerDataMapper
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.dsl.module

internal object VideoPlayerMappingBlock :
    Function2<Scope, ParametersHolder, DtoMapper<ContentItem, VideoPlayerModel>> {

    /**
     * Ignores scope and parameters and returns a new VideoPlayerDataMapper on every lookup.
     */
    override fun invoke(factory: Scope, parameters: ParametersHolder): DtoMapper<ContentItem, VideoPlayerModel> {
        return VideoPlayerDataMapper()
    }
}

/** The player's mapping module: the player manifest's mapper and the live programme's. */
internal fun mappingModuleBlock(): Module = module {
    factory(definition = VideoPlayerMappingBlock)
    // Callers must pass this qualifier to get the live programme mapper.
    factory(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER, LiveProgramMapperDefinition)
}
