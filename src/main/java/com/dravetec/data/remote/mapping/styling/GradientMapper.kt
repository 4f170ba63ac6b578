/*
 * Builds a Gradient from its response. The start, center and end colors each pass through a fresh
 * ColorMapper, and the direction goes through GradientDirectionMapper.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Gradient
import com.dravetec.data.remote.model.styling.GradientResponse

class GradientMapper : DtoMapper<GradientResponse, Gradient>() {

    override fun GradientResponse.fromDto(): Gradient {
        return Gradient(
            start = ColorMapper().convertSecondary(start),
            center = ColorMapper().convertSecondary(center),
            end = ColorMapper().convertSecondary(end),
            orientation = GradientDirectionMapper().convertNullable(direction)
        )
    }
}
