package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation

class NavigationRouteMapper() : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun Navigation.fromDto(): NavigationRouteModel {
        // A missing route or key becomes an empty string, and a missing deeplink flag means false.
        return NavigationRouteModel(
            route = route.orEmpty(),
            key = key.orEmpty(),
            isDeeplinkRouting = isDeeplinkRouting ?: false,
            tabbedTitle = tabbedTitle,
            workId = workId
        )
    }
}
