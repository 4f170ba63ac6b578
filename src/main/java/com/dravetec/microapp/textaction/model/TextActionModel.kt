package com.dravetec.microapp.textaction.model

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/**
 * Represents a model of Text-Action module with buttons.
 */
data class TextActionModel(
    val title: TextModel,
    val subhead: TextModel,
    val buttonModels: List<ButtonModel2>?,
    val largeText: TextModel,
    val smallText: TextModel,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
