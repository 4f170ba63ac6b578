/*
 * Builds a Space with every size from the response halved. DimensionsMapper uses this variant for
 * tv spacing.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.data.remote.model.styling.SpaceResponse

class HalfSpaceMapper : DtoMapper<SpaceResponse, Space>() {

    /**
     * Integer division truncates toward zero, so 15 becomes 7, 1 becomes 0 and -3 becomes -1.
     */
    fun Int.halve(): Int = (this) / 2
    /**
     * includeEdge, gravity and horizontalStretchMode are not sizes, so they are copied without halving.
     */
    override fun SpaceResponse.fromDto(): Space {
        // Width and height are halved like the other sizes. A size added to Space and copied here
        // without halve() would reach tv spacing at full size.
        return Space(
            startSpace = startSpace.halve(),
            endSpace = endSpace.halve(),
            topSpace = topSpace.halve(),
            bottomSpace = bottomSpace.halve(),
            verticalSpace = verticalSpace.halve(),
            horizontalSpace = horizontalSpace.halve(),
            iconSize = iconSize.halve(),
            viewWidth = viewWidth.halve(),
            includeEdge = includeEdge,
            gravity = gravity,
            horizontalStretchMode = horizontalStretchMode,
            width = width.halve(),
            height = height.halve()
        )
    }
}
