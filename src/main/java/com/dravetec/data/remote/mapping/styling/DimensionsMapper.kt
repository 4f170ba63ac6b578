/*
 * Builds per-device Dimensions from a response. Mobile, tablet and tabletLandscape spacing are
 * copied as given, while tv spacing has every size halved.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.data.remote.model.styling.DimensionsResponse

class DimensionsMapper : DtoMapper<DimensionsResponse, Dimensions>() {

    /**
     * Both mappers are created once per DimensionsMapper and reused for each conversion.
     */
    val spaceMapper = SpaceMapper()
    val halfSpaceMapper = HalfSpaceMapper()

    override fun DimensionsResponse.fromDto(): Dimensions {
        return Dimensions(
            mobile = spaceMapper.convertNullable(mobile),
            tablet = spaceMapper.convertNullable(tablet),
            tabletLandscape = spaceMapper.convertNullable(tabletLandscape),
            tv = halfSpaceMapper.convertNullable(tv),
        )
    }
}
