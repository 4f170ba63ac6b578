/*
 * Maps a ContentItem's children into deep-link navigation models, skipping any child without both
 * a micro-app type and a request URL; a null children list yields an empty list.
 */
package com.meltanix.mobile.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.DeepLinkNavigationModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class RoutingMapper : DtoMapper<ContentItem, List<DeepLinkNavigationModel>>() {

    @Suppress("CyclomaticComplexMethod")
    public override fun ContentItem.fromDto(): List<DeepLinkNavigationModel> = this.children?.mapNotNull { item ->
        val navigation = item.properties?.navigation
        val microAppType = navigation?.microAppType
        val endpoint = navigation?.requestUrl
        val extras = navigation?.extras
        if (microAppType != null && endpoint != null) {
            // Tab indexes are shifted from one-based to zero-based, so 3 becomes 2 and a missing
            // value becomes 0; fullscreen is true only when explicitly true, so null counts as
            // false.
            DeepLinkNavigationModel(
                microAppType = microAppType,
                endpoint = endpoint,
                fullscreen = navigation?.fullscreen == true,
                extras = com.dravetec.core.base_domain.model.Extras(
                    primaryTabIndex = extras?.primaryTabIndex?.toInt()?.minus(1) ?: 0,
                    secondaryTabIndex = extras?.secondaryTabIndex?.toInt()?.minus(1) ?: 0,
                ),
            )
        } else {
            // Returning null makes mapNotNull drop this child, so output order follows the kept
            // children only.
            null
        }
    } ?: emptyList()
}
