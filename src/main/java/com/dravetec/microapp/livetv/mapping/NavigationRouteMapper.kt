/*
 * Copies a Navigation DTO into a NavigationRouteModel. A missing app type or URL becomes an empty
 * string and a missing fullscreen flag becomes false, while the design type and nid pass through
 * unchanged.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun fromDto(dto: Navigation): NavigationRouteModel {
        return NavigationRouteModel(
            microAppType = dto.microAppType.orEmpty(),
            endpoint = dto.requestUrl.orEmpty(),
            fullscreen = dto.fullscreen ?: false,
            screenDesignType = dto.appLevelDesignType,
            contentId = dto.nid
        )
    }
}
