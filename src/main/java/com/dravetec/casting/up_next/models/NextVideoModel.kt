/*
 * Carries the up-next result: analytics metadata overriding the base model's, the next video's
 * details and the URL for requesting it.
 */
package com.dravetec.casting.up_next.models

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

data class NextVideoModel(
    override val metadata: AnalyticsMetadataModel?,
    val nextVideoData: NextVideoData?,
    val nextVideoUrl: String?
) : BaseAnalyticsModel()
