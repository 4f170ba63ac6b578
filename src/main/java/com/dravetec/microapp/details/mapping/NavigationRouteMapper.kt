/*
 * Converts a Navigation block into a NavigationRouteModel. A missing endpoint, content id or
 * micro-app type becomes an empty string, and a missing fullscreen flag becomes false. The design
 * type is passed through unchanged.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

/**
 * Mapper class for [NavigationRouteModel]
 */
class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun fromDto(dto: Navigation): NavigationRouteModel = with(dto) {
        return NavigationRouteModel(
            endpoint = this.requestUrl ?: "",
            contentId = this.nid ?: "",
            fullscreen = this.fullscreen ?: false,
            screenDesignType = this.appLevelDesignType,
            microAppType = this.microAppType ?: ""
        )
    }
}
