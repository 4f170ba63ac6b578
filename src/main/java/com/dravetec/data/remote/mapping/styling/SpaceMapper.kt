/*
 * Copies every spacing field of a response into Space unchanged. DimensionsMapper uses it for
 * mobile, tablet and tabletLandscape.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.data.remote.model.styling.SpaceResponse

class SpaceMapper : DtoMapper<SpaceResponse, Space>() {

    override fun SpaceResponse.fromDto(): Space {
        // HalfSpaceMapper builds the same Space with its sizes halved, so a field added here
        // usually needs matching handling there.
        return Space(
            startSpace = startSpace,
            endSpace = endSpace,
            topSpace = topSpace,
            bottomSpace = bottomSpace,
            verticalSpace = verticalSpace,
            horizontalSpace = horizontalSpace,
            iconSize = iconSize,
            viewWidth = viewWidth,
            includeEdge = includeEdge,
            gravity = gravity,
            width = width,
            height = height,
            horizontalStretchMode = horizontalStretchMode
        )
    }
}
