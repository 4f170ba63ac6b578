package com.dravetec.components.notifications

import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.notifications.NotificationData
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Open so subclasses can extend it. Each mapping builds a new route model.
 */
open class NotificationNavigationDataMapper : DtoMapper<NotificationData, NavigationRouteModel>() {

    override fun NotificationData.fromDto(): NavigationRouteModel {
        // Every action currently leads to the downloads screen.
        return when (action) {
            else -> createDownloadsRoute()
        }
    }

    /**
     * The uri, key, query and title all name downloads, and the route is not marked as a page.
     */
    fun createDownloadsRoute(): NavigationRouteModel {
        return NavigationRouteModel(
            uri = "downloads",
            key = "type/downloads/id",
            isPage = false,
            queryParams = "action:downloads",
            extras = Extras(0, 1),
            title = "downloads"
        )
    }
}
