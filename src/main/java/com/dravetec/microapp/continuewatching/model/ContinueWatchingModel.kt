/*
 * Holds a continue-watching section's data: an optional title and list, plus analytics metadata
 * that is never null.
 */
package com.dravetec.microapp.continuewatching.model

import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class ContinueWatchingModel(
    val title: TextModel?,
    val continueWatchingList: ListModel?,
    val metadata: AnalyticsMetadataModel
)
