/*
 * Maps an effects response to Effects. Its single field, the seasons swimlane fade, goes through a
 * FadeSizeMapper held for the mapper's lifetime.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Effects
import com.dravetec.data.remote.model.styling.EffectsResponse

class EffectsMapper : DtoMapper<EffectsResponse, Effects>() {

    val fadeSizeMapper = FadeSizeMapper()

    override fun EffectsResponse.fromDto(): Effects {
        return Effects(
            fadeSeasonsSwimlane = fadeSizeMapper.convertNullable(fadeSeasonsSwimlane),
        )
    }
}
