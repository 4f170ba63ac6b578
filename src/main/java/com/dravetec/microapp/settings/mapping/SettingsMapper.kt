/*
 * Builds the sign-in or sign-out block of a settings screen from one content item: a title, an
 * optional button and a navigation route. The button's route and the outer route both come from
 * the same navigation properties, the outer one through NavigationRouteMapper. Button analytics
 * are chained to the parent metadata given at construction.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.settings.model.MvpdAuthModel

/**
 * Maps a [ContentItem] to an [MvpdAuthModel].
 *
 * @see ContentItem
 * @see MvpdAuthModel
 */
internal class SettingsMapper(
    private val parentMetadata: AnalyticsMetadataModel,
) : DtoMapper<ContentItem, MvpdAuthModel>() {

    override fun ContentItem.fromDto(): MvpdAuthModel {
        val buttons = properties?.buttons?.keys
        val contains = buttons?.contains("sign_in") ?: false

        // A sign_in button wins over sign_out when both keys exist. With neither key, or with no
        // buttons map, no button is chosen.
        val button = if (contains) {
            properties?.buttons?.get("sign_in")
        } else if (buttons?.contains("sign_out") == true) {
            properties?.buttons?.get("sign_out")
        } else {
            null
        }

        val contentId = properties?.navigation?.nid
        val endpoint = properties?.navigation?.requestUrl

        // The retry route needs both contentId and endpoint; unlike NavigationRouteMapper,
        // fullscreen and screenDesignType are not passed.
        val errorRetryNavigateRoute: NavigationRouteModel? = if (contentId != null && endpoint != null) {
            NavigationRouteModel(microAppType = properties?.navigation?.microAppType ?: "", endpoint = endpoint, contentId = contentId)
        } else {
            null
        }

        return MvpdAuthModel(
            title = properties?.textFields?.title,
            buttonModel = button?.properties?.textFields?.title?.let {
                // A button model is made only when the chosen button has a title text, so
                // buttonModel is null even when a button key was present but has no title.
                ButtonModel(
                    caption = it,
                    navigationRoute = errorRetryNavigateRoute,
                    serverMetadata = AnalyticsMetadataModel(
                        button?.properties?.metadata,
                        parentMetadata,
                    ),
                )
            },
            navigationRouteModel = NavigationRouteMapper().convertNullable(this),
        )
    }
}
