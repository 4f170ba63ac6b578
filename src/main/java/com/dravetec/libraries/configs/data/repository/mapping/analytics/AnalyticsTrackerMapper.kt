/*
 * Copies the app id, network id and app name from one response section into the matching domain
 * analytics object, with no checks or defaults.
 */
package com.dravetec.libraries.configs.data.repository.mapping.analytics

import com.dravetec.core.base_domain.model.config.YouboraAnalytics
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.YouboraResponse

internal class AnalyticsTrackerMapper :
    DtoMapper<YouboraResponse, YouboraAnalytics>() {
    override fun YouboraResponse.fromDto() =
        YouboraAnalytics(
            youboraAppId = youboraAppId,
            youboraNetworkId = youboraNetworkId,
            appName = appName,
        )
}
