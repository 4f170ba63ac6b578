/*
 * Holds the content of one category screen: a required CTA, an optional picker, an optional card
 * list and an optional shimmer list, plus analytics metadata that overrides BaseAnalyticsModel's
 * metadata.
 */
package com.dravetec.microapp.category.model

import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.shimmer.model.ShimmerListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

data class Category(
    val ctaModel: CtaModel,
    val categoryPickerModel: CategoryPickerModel?,
    val cardsList: ListModel?,
    override val metadata: AnalyticsMetadataModel,
    val shimmerList: ShimmerListModel?
) : BaseAnalyticsModel()
