/*
 * Converts navigation DTOs into route models, replacing missing strings with empty strings and a
 * missing fullscreen flag with false. Only screenDesignType is passed through without a default.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper: DtoMapper<Navigation, NavigationRouteModel>() {

    override fun fromDto(dto: Navigation): NavigationRouteModel {
        return NavigationRouteModel(
            endpoint = dto.requestUrl ?: "",
            contentId = dto.nid ?: "",
            fullscreen = dto.fullscreen ?: false,
            screenDesignType = dto.appLevelDesignType,
            microAppType = dto.microAppType ?: ""
        )
    }
}
