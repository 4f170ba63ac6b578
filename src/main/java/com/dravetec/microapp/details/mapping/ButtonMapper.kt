/*
 * Converts a Button2 DTO into a ButtonModel, along with optional selected and unselected variants
 * built from the DTO's state. Each variant is a nested ButtonModel built the same way. Every
 * model's analytics metadata pairs its own metadata with the analyticsMetadata given to the
 * mapper.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2

/**
 * analyticsMetadata is the second argument to every AnalyticsMetadataModel this mapper builds,
 * both at the top level and in each variant.
 */
class ButtonMapper(
    val analyticsMetadata: AnalyticsMetadataModel,
) : DtoMapper<Button2, ButtonModel>() {

    override fun fromDto(dto: Button2): ButtonModel = with(dto) {
        // The top-level icon name comes from LayoutStyler.iconNameFor(type), while the variants
        // use their own iconKey and fall back to an empty string. A missing title gives an empty
        // caption, and a variant is built only when its state entry is non-null.
        return ButtonModel(
            caption = properties?.textFields?.title ?: "",
            icon = IconModel(LayoutStyler.iconNameFor(type)),
            navigationRoute = NavigationRouteMapper().convertNullable(properties?.navigation),
            serverMetadata = AnalyticsMetadataModel(
                properties?.metadata,
                analyticsMetadata
            ),
            selected = state?.selected?.let { props ->
                ButtonModel(
                    caption = props.textFields?.title ?: "",
                    icon = IconModel(props.iconKey ?: ""),
                    navigationRoute = NavigationRouteMapper().convertNullable(props.navigation),
                    serverMetadata = AnalyticsMetadataModel(
                        props.metadata,
                        analyticsMetadata
                    ),
                    ttsModel = TTSModel(props.tts?.speechText),
                )
            },
            unselected = state?.unselected?.let { props ->
                ButtonModel(
                    caption = props.textFields?.title ?: "",
                    icon = IconModel(props.iconKey ?: ""),
                    navigationRoute = NavigationRouteMapper().convertNullable(props.navigation),
                    serverMetadata = AnalyticsMetadataModel(
                        props.metadata,
                        analyticsMetadata
                    ),
                    ttsModel = TTSModel(props.tts?.speechText),
                )
            },
        )
    }
}
