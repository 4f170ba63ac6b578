package com.dravetec.microapp.category.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.libraries.content_compiler.data.models.Button2
import com.dravetec.microapp.category.mapping.mapping.NavigationRouteMapper

/**
 * Maps backend [Button2] DTOs to UI [ButtonModel] instances.
 *
 * Responsibilities:
 *  - map button label + icon (derived via [LayoutStyler])
 *  - convert navigation metadata to [NavigationRouteModel]
 *  - merge API analytics metadata with parent-scoped [analyticsMetadata]
 *
 * @param analyticsMetadata Optional analytics metadata inherited from the parent module.
 * @constructor Creates a mapper instance for converting [Button2] DTOs.
 */
class ButtonDtoMapper(
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<Button2, ButtonModel>() {
    
    /**
     * Converts the incoming [Button2] DTO into a [ButtonModel] for the UI layer.
     *
     * @param from Raw button data.
     * @return [ButtonModel] with icon, routing, and metadata.
     */
    override fun fromDto(from: Button2): ButtonModel {
        // Every field reads through the nullable properties, so a button with no properties still
        // maps: empty caption, no navigation, and metadata carrying only the parent.
        val properties = from.properties
        // The icon comes from the button type alone, not from properties. Analytics metadata is
        // always built, so parent-scoped metadata survives even when the button has none.
        return ButtonModel(
            caption = properties?.textFields?.title ?: "",
            icon = IconModel(iconName = LayoutStyler.iconNameFor(from.type)),
            navigationRoute = NavigationRouteMapper().convertNullable(properties?.navigation),
            serverMetadata = AnalyticsMetadataModel(
                metadata = properties?.metadata,
                parentMetadata = analyticsMetadata
            )
        )
    }

}
