/*
 * Bundles a list-of-lists model with optional heading and empty-state texts, a page type, a
 * content flag and analytics metadata from BaseAnalyticsModel.
 */
package com.dravetec.microapp.table_list.model

import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/**
 * isContentAvailable defaults to true; metadata has no default, so every caller must supply it.
 */
data class TableList(
    val listOfListsModel: ListOfListsModel,
    val title: String? = null,
    val subtitle: String? = null,
    val emptyMessage: String? = null,
    val emptyDescription: String? = null,
    val pageType: String? = null,
    val isContentAvailable: Boolean = true,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
