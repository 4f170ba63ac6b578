/*
 * Data for a whole top bar: an optional logo resource and a flag to show it, action text,
 * analytics metadata, and the entry list.
 */
package com.dravetec.components.topBar.model

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class TopBarModel(
    val channelLogoImage: Int? = null,
    val showLogoInTopBar: Boolean = false,
    val actionTextModel: TextModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val items: List <TopBarItem>? = null
)
