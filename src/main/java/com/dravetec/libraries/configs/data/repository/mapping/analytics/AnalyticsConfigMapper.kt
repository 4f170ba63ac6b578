/*
 * Builds the domain analytics config from its response, converting each of four nullable tracker
 * sections through its own sub-mapper.
 */
package com.dravetec.libraries.configs.data.repository.mapping.analytics

import com.dravetec.core.base_domain.model.config.AnalyticsConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.AnalyticsResponse

internal class AnalyticsConfigMapper :
    DtoMapper<AnalyticsResponse, AnalyticsConfig>() {
    /**
     * A new sub-mapper is created for every section on every conversion; none is kept between
     * calls.
     */
    override fun AnalyticsResponse.fromDto() =
        AnalyticsConfig(
            oneTrust = AnalyticsIdMapper().convertNullable(oneTrust),
            youbora = AnalyticsTrackerMapper().convertNullable(youbora),
            comScore = AnalyticsItemMapper().convertNullable(comScore),
            pal = AnalyticsEventMapper().convertNullable(pal),
        )
}
