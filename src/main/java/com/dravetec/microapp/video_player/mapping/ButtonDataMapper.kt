/*
 * Maps a content button into a ButtonModel that carries a caption, an icon based on button type, a
 * navigation route, and analytics metadata chained to the metadata the caller passes in.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button

class ButtonDataMapper(
    private val parentMetadata: AnalyticsMetadataModel?,
) : DtoMapper<Button, ButtonModel>() {
    override fun fromDto(button: Button): ButtonModel {
        val caption = button.properties?.textFields?.title.orEmpty()
        val icon = IconModel(iconName = LayoutStyler.iconNameFor(button.type))
        val navigationRoute = NavigationRouteDataMapper().convertNullable(button.properties?.navigation)
        // Built even when the button has no metadata, so the model always links back to
        // parentMetadata, which SkipIntroDataMapper and UpNextDataMapper take from their content
        // item.
        val serverMetadata = AnalyticsMetadataModel(button.properties?.metadata, parentMetadata)
        return ButtonModel(
            caption = caption,
            icon = icon,
            navigationRoute = navigationRoute,
            serverMetadata = serverMetadata,
        )
    }
}
