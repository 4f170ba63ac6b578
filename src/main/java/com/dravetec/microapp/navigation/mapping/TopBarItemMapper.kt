/*
 * Maps each content item to a top bar item with an optional icon and a navigation route built from
 * its navigation properties.
 */
package com.dravetec.microapp.navigation.mapping

import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem

internal class TopBarItemMapper : DtoMapper<ContentItem, TopBarItem>() {
    /**
     * Returns null when the item has no navigation properties, so such an item gets an entry with
     * no route; action, modal flag, design type and content id are passed on as they are, nulls
     * included.
     */
    private fun ContentItem.toNavigationRoute(): NavigationRouteModel? {
        val navigation = properties?.navigation ?: return null
        // A missing micro app type or request URL becomes an empty string, and a missing
        // fullscreen counts as false.
        return NavigationRouteModel(
            microAppType = navigation.microAppType.orEmpty(),
            endpoint = navigation.requestUrl.orEmpty(),
            fullscreen = navigation.fullscreen ?: false,
            action = navigation.action,
            isModal = navigation.isModal,
            screenDesignType = navigation.appLevelDesignType,
            contentId = navigation.nid,
        )
    }

    override fun fromDto(dto: ContentItem): TopBarItem {
        return TopBarItem(
            iconModel = dto.properties?.iconKey?.let { IconModel(it) },
            navigationRouteModel = dto.toNavigationRoute(),
        )
    }
}
