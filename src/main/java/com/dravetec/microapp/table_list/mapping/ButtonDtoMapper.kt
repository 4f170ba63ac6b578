/*
 * Builds a ButtonModel from a Button2 DTO, with nested ButtonModels for its selected and
 * unselected states; a missing state yields null. Each analytics metadata combines DTO metadata
 * with the parentMetadata given at construction.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2

class ButtonDtoMapper(val parentMetadata: AnalyticsMetadataModel) : DtoMapper<Button2, ButtonModel>() {

    // Every state navigates with the route of the unselected state
    override fun fromDto(dto: Button2) = ButtonModel(caption = dto.state?.unselected?.textFields?.title ?: "", icon = IconModel(LayoutStyler.iconNameFor(dto.type)),
            navigationRoute = NavigationRouteMapper().convertNullable(dto.state?.unselected?.navigation), serverMetadata = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata),
            unselected = dto.state?.unselected?.let {
                // State buttons use their own title, iconKey and metadata, while the outer button
                // takes its caption from the unselected title, its icon from LayoutStyler by
                // button type, and its metadata from properties.
                ButtonModel(caption = it.textFields?.title ?: "", icon = IconModel(it.iconKey ?: ""), navigationRoute =
                        NavigationRouteMapper().convertNullable(dto.state?.unselected?.navigation), serverMetadata = AnalyticsMetadataModel(it.metadata, parentMetadata))
            },
            selected = dto.state?.selected?.let {
                ButtonModel(caption = it.textFields?.title ?: "", icon = IconModel(it.iconKey ?: ""), navigationRoute =
                        NavigationRouteMapper().convertNullable(dto.state?.unselected?.navigation), serverMetadata = AnalyticsMetadataModel(it.metadata, parentMetadata))
            })
}
