package com.dravetec.microapp.livetv.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {

    /**
     * A missing micro app type or endpoint becomes an empty string, and fullscreen defaults to
     * false. Design type and content id stay nullable.
     */
    override fun fromDto(dto: Navigation): NavigationRouteModel {
        return NavigationRouteModel(
            microApp = dto.microAppType.orEmpty(),
            route = dto.endpoint.orEmpty(),
            fullScreen = dto.fullscreen ?: false,
            screenDesignType = dto.screenDesignType,
            seriesId = dto.contentId
        )
    }
}
