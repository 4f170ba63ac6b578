package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2

/**
 * parentMetadata is combined into the metadata of the button and of both states.
 */
class ButtonDtoMapper(val parentMetadata: AnalyticsMetadataModel) : DtoMapper<Button2, ButtonModel>() {

    // Every state navigates with the route of the unselected state
    override fun fromDto(dto: Button2) = ButtonModel(caption = dto.states?.unselected?.title?.text ?: "", icon = IconModel(LayoutStyler.iconNameFor(dto.icon)),
            navigationRoute = NavigationRouteMapper().convertNullable(dto.states?.unselected?.route), serverMetadata = AnalyticsMetadataModel(dto.defaultState?.analytics, parentMetadata),
            unselected = dto.states?.unselected?.let {
                // State buttons carry no nested states.
                ButtonModel(caption = it.title?.text ?: "", icon = IconModel(it.icon ?: ""), navigationRoute =
                        NavigationRouteMapper().convertNullable(dto.states?.unselected?.route), serverMetadata = AnalyticsMetadataModel(it.analytics, parentMetadata))
            },
            selected = dto.states?.selected?.let {
                ButtonModel(caption = it.title?.text ?: "", icon = IconModel(it.icon ?: ""), navigationRoute =
                        NavigationRouteMapper().convertNullable(dto.states?.unselected?.route), serverMetadata = AnalyticsMetadataModel(it.analytics, parentMetadata))
            })
}
