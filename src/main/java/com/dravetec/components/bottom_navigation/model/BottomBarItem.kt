/*
 * Holds the data for one bottom navigation entry: id, routing strings, icon resources or image
 * URL, text, speech and analytics data. Only extras can be reassigned after construction.
 */
package com.dravetec.components.bottom_navigation.model

import com.dravetec.base.common.TTSModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.Extras

/**
 * contentId has no default, so every caller must pass it, even if only as null.
 */
data class BottomBarItem(
    val itemId: Int,
    val targetScreenType: String? = null,
    val contentUrl: String? = null,
    val action: String? = null,
    var extras: Extras? = null,
    val defaultItemIcon: Int? = null,
    val activeItemIcon: Int? = null,
    val useImage: Boolean = false,
    val imageUrl: String? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val titleModel: TextModel? = null,
    val ttsModel: TTSModel? = null,
    val screenDesignType: String? = null,
    val contentId: String?
)
