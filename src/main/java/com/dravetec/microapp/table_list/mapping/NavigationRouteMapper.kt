/*
 * Converts a content Navigation into a NavigationRouteModel, replacing a null microAppType or
 * requestUrl with an empty string and a null fullscreen with false.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Navigation
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.mapping.DtoMapper

internal class NavigationRouteMapper() : DtoMapper<Navigation, NavigationRouteModel>() {

    override fun Navigation.fromDto(): NavigationRouteModel {
        // Extras are built only when present, with both tab indices converted by toInt(); the
        // remaining fields pass through as they are, with nid becoming contentId.
        return NavigationRouteModel(
            microAppType = microAppType ?: "",
            endpoint = requestUrl ?: "",
            fullscreen = fullscreen ?: false,
            action = action,
            extras = extras?.let { rawExtras ->
                Extras(
                    primaryTabIndex = rawExtras.primaryTabIndex.toInt(),
                    secondaryTabIndex = rawExtras.secondaryTabIndex.toInt(),
                    primaryTabKey = rawExtras.primaryTabKey,
                    secondaryTabKey = rawExtras.secondaryTabKey
                )
            },
            isModal = isModal,
            screenDesignType = appLevelDesignType,
            contentId = nid,
        )
    }
}
