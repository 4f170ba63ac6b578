/*
 * Bundles a top bar model, optional bottom and top bar item lists, and analytics metadata into one
 * value.
 */
package com.dravetec.microapp.navigation.model

import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class MobileNavigation(
    val topBarModel: TopBarModel,
    val primaryItems: List<BottomBarItem>?,
    val secondaryItems: List<TopBarItem>?,
    val metadata: AnalyticsMetadataModel
)
