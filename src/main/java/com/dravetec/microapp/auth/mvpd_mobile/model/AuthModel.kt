/*
 * Groups an auth screen's optional details and provider lists with the analytics metadata that its
 * base model requires.
 */
package com.dravetec.microapp.auth.mvpd_mobile.model

import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/**
 * Only metadata is required; each content field may be null.
 */
data class AuthModel(
    val detailsModel: DetailsModel?,
    val preferredProviders: ListModel?,
    val allProviders: ListModel?,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
