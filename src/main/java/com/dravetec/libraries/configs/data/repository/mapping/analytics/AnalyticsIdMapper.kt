/*
 * Copies the single app id from its response section into the matching domain analytics object
 * unchanged, adding no checks or defaults.
 */
package com.dravetec.libraries.configs.data.repository.mapping.analytics

import com.dravetec.core.base_domain.model.config.OneTrustAnalytics
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.OneTrustResponse

internal class AnalyticsIdMapper :
    DtoMapper<OneTrustResponse, OneTrustAnalytics>() {
    override fun OneTrustResponse.fromDto() =
        OneTrustAnalytics(
            oneTrustAppId = oneTrustAppId,
        )
}
