package com.dravetec.microapp.navigation.mapping

import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem

internal class TopBarItemMapper : DtoMapper<ContentItem, TopBarItem>() {
    private fun ContentItem.toNavigationRoute(): NavigationRouteModel? {
        // Items without navigation properties give no route, so their top bar entry has no target.
        val navigation = properties?.navigation ?: return null
        // Missing route or title keys become empty strings, and a missing isInternal counts as
        // false.
        return NavigationRouteModel(
            id = navigation.routeKey.orEmpty(),
            destination = navigation.titleKey.orEmpty(),
            isInternal = navigation.isInternal ?: false,
            isBrowser = properties?.navigation?.isBrowser == true,
            presentationStyle = navigation.presentationStyle,
            stylingKey = navigation.stylingKey,
        )
    }

    override fun fromDto(dto: ContentItem): TopBarItem {
        return TopBarItem(
            icon = dto.properties?.iconKey?.let { IconModel(it) },
            navigationTarget = dto.toNavigationRoute(),
        )
    }
}
