/*
 * Pairs an optional call-to-action model and an optional list model with the analytics metadata
 * that BaseAnalyticsModel requires as an override.
 */
package com.dravetec.microapp.details.model

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

data class ContentDetails(
    val ctaDetailsModel: CtaModel?,
    val listModel: ListModel?,
    override val metadata: AnalyticsMetadataModel
) : BaseAnalyticsModel()
