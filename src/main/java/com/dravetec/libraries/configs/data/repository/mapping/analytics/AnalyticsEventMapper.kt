/*
 * Copies the partner name and player type from one response section into the matching domain
 * analytics object, with no checks or defaults.
 */
package com.dravetec.libraries.configs.data.repository.mapping.analytics

import com.dravetec.core.base_domain.model.config.PalAnalytics
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.PalResponse

internal class AnalyticsEventMapper :
    DtoMapper<PalResponse, PalAnalytics>() {
    override fun PalResponse.fromDto() =
        PalAnalytics(
            omidPartnerName = omidPartnerName,
            playerType = playerType,
        )
}
