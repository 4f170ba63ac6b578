package com.dravetec.microapp.genre.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {
    /**
     * A missing micro app or endpoint becomes an empty string and fullscreen defaults to false;
     * the design type and content id stay nullable.
     */
    override fun Navigation.fromDto(): NavigationRouteModel {
        return NavigationRouteModel(
            microAppType = microAppType.orEmpty(),
            endpoint = requestUrl.orEmpty(),
            fullscreen = fullscreen ?: false,
            screenDesignType = appLevelDesignType,
            contentId = nid
        )
    }
}
