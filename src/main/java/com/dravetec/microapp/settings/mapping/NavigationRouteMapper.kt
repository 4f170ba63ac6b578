/*
 * Turns a content item's navigation properties into a route model, or into null when the item
 * cannot be navigated to.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem

/**
 * Maps a [ContentItem] to an optional [NavigationRouteModel].
 *
 * @see ContentItem
 * @see NavigationRouteModel
 */
internal class NavigationRouteMapper : DtoMapper<ContentItem, NavigationRouteModel?>() {
    override fun ContentItem.fromDto(): NavigationRouteModel? {
        // Every step of the chain must be non-null, so a missing properties, navigation, nid or
        // requestUrl yields null. Example: nid "x" and requestUrl "y", with fullscreen and
        // microAppType unset, give fullscreen false and microAppType empty.
        val navigate = properties?.navigation?.let { navigationModel ->
            navigationModel.nid?.let { contentId ->
                navigationModel.requestUrl?.let { endpoint ->
                    NavigationRouteModel(
                        contentId = contentId,
                        endpoint = endpoint,
                        fullscreen = navigationModel.fullscreen ?: false,
                        microAppType = navigationModel.microAppType ?: "",
                        screenDesignType = navigationModel.appLevelDesignType,
                    )
                }
            }
        }

        return navigate
    }
}
