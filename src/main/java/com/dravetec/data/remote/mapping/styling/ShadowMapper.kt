/*
 * Builds a Shadow from its response, converting the color with a new ColorMapper and copying the
 * horizontal and vertical offsets unchanged.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Shadow
import com.dravetec.data.remote.model.styling.ShadowResponse

class ShadowMapper : DtoMapper<ShadowResponse, Shadow>() {

    override fun ShadowResponse.fromDto(): Shadow {
        return Shadow(
            color = ColorMapper().convertSecondary(color),
            horizontalOffset = horizontalOffset,
            verticalOffset = verticalOffset,
        )
    }
}
