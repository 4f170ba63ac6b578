/*
 * Copies the single account id from its response section into the matching domain analytics object
 * unchanged, adding no checks or defaults.
 */
package com.dravetec.libraries.configs.data.repository.mapping.analytics

import com.dravetec.core.base_domain.model.config.ComScoreAnalytics
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.ComScoreResponse

internal class AnalyticsItemMapper :
    DtoMapper<ComScoreResponse, ComScoreAnalytics>() {
    override fun ComScoreResponse.fromDto() =
        ComScoreAnalytics(
            comScoreAccountId = comScoreAccountId,
        )
}
