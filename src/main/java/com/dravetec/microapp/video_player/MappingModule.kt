package com.dravetec.microapp.video_player

import org.koin.dsl.module

/**
 * Module for mapping services
 *
 * This module provides mapping services for the video player microapp.
 */
val mappingModule = module {

    // Qualifiers keep these mappers apart, since Koin keys definitions by class and generic type
    // arguments are erased.
    factory(definition = VideoPlayerMappingBlock)

    factory(AmcnVideoPlayer.MOBILE_LIST_MAPPER, MobileListMapperDefinition)

    factory(AmcnVideoPlayer.TV_LIST_MAPPER, OttListMapperDefinition)

    factory(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER, LiveProgramMapperDefinition)
}
