/*
 * Maps a button DTO to a ButtonModel: the icon name is derived from the button type, and
 * navigation goes through NavigationRouteMapper. The metadata passed to the constructor is the
 * enclosing card's analytics metadata, and it is combined with the button's own.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button

class ButtonMapper(private val metadata: AnalyticsMetadataModel?): DtoMapper<Button, ButtonModel>() {

    override fun fromDto(dto: Button): ButtonModel {

        // A missing title gives an empty caption, not null.
        return ButtonModel(
            caption = dto.properties?.textFields?.title ?: "",
            icon = IconModel(
                iconName = LayoutStyler.iconNameFor(dto.type)
            ),
            navigationRoute = NavigationRouteMapper().convertNullable(dto.properties?.navigation),
            serverMetadata = AnalyticsMetadataModel(dto.properties?.metadata, metadata)
        )

    }
}
