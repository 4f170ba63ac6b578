/*
 * Converts a Navigation into a NavigationRouteModel, renaming requestUrl to endpoint,
 * appLevelDesignType to screenDesignType and nid to contentId; a missing microAppType or
 * requestUrl becomes an empty string.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun fromDto(dto: Navigation): NavigationRouteModel {
        return NavigationRouteModel(
            microAppType = dto.microAppType ?: "",
            action = dto.action,
            endpoint = dto.requestUrl ?: "",
            screenDesignType = dto.appLevelDesignType,
            contentId = dto.nid
        )
    }

}
