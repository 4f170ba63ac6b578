package com.dravetec.microapp.genre.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper : DtoMapper<Navigation, NavigationRouteModel>() {
    /**
     * A missing destination or route key becomes an empty string and external defaults to false;
     * appUrl and entityId stay nullable.
     */
    override fun Navigation.fromDto(): NavigationRouteModel {
        return NavigationRouteModel(
            destination = destination.orEmpty(),
            routeKeyType = routeKeyType.orEmpty(),
            external = external ?: false,
            appUrl = appUrl,
            entityId = entityId
        )
    }
}
