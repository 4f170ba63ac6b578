/*
 * Copies id, ad and category fields from a Properties block into a VideoProperties.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.video_player.model.VideoProperties

class VideoPropertiesDataMapper : DtoMapper<Properties, VideoProperties>() {

    override fun fromDto(dto: Properties) : VideoProperties {
        return VideoProperties (
            nId = dto.nId,
            videoId = dto.videoId,
            adConfigId = dto.adConfigId,
            videoCategory = dto.videoCategory,
            nextVideoNid = dto.nextVideoNid?.toIntOrNull(),
            videoEndAction = dto.navigation
        )
    }

}
