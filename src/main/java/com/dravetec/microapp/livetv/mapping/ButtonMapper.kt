/*
 * Turns a content-compiler Button2 into a ButtonModel. The title becomes the caption, and the
 * button type picks an icon name through LayoutStyler. The navigation block goes through
 * NavigationRouteMapper, and the button's own metadata is layered on the analytics metadata passed
 * to the constructor.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Button2
import com.dravetec.libraries.content_compiler.data.models.Navigation

internal class ButtonMapper(private val analyticsMetadata: AnalyticsMetadataModel?) : DtoMapper<Button2, ButtonModel>() {

    override fun fromDto(dto: Button2): ButtonModel {
        // A missing properties, textFields or title yields an empty caption rather than null.
        val caption = dto.properties?.textFields?.title.orEmpty()
        val icon = IconModel(iconName = LayoutStyler.iconNameFor(dto.type))
        val navigationRouteMapper: DtoMapper<Navigation, NavigationRouteModel> = NavigationRouteMapper()
        val navigationRouteModel = navigationRouteMapper.convertNullable(dto.properties?.navigation)

        return ButtonModel(
            caption = caption,
            icon = icon,
            navigationRoute = navigationRouteModel,
            serverMetadata = AnalyticsMetadataModel(dto.properties?.metadata, analyticsMetadata)
        )
    }
}
