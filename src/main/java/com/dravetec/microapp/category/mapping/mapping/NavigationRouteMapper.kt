package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper() : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun Navigation.fromDto(): NavigationRouteModel {
        // A missing type or URL becomes an empty string, and a missing fullscreen flag means false.
        return NavigationRouteModel(
            microAppType = microAppType.orEmpty(),
            endpoint = requestUrl.orEmpty(),
            fullscreen = fullscreen ?: false,
            screenDesignType = appLevelDesignType,
            contentId = nid
        )
    }
}
