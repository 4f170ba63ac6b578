/*
 * Copies navigation data into a NavigationRouteModel, replacing a missing micro app type or
 * request URL with an empty string while passing the design type and nid through unchanged.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteDataMapper : DtoMapper<Navigation, NavigationRouteModel>() {
    override fun fromDto(navigation: Navigation): NavigationRouteModel {
        return NavigationRouteModel(
            microAppType = navigation.microAppType.orEmpty(),
            endpoint = navigation.requestUrl.orEmpty(),
            screenDesignType = navigation.appLevelDesignType,
            contentId = navigation.nid
        )
    }
}
