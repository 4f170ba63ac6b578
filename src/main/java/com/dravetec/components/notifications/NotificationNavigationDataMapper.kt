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
     * The micro app, endpoint and action all name downloads.
     */
    fun createDownloadsRoute(): NavigationRouteModel {
        return NavigationRouteModel(
            microAppType = "downloads",
            endpoint = "type/downloads/id",
            action = "action:downloads",
            extras = Extras(0, 1),
        )
    }
}
