/*
 * Turns a content button into a ButtonModel with a caption, an icon chosen by button type and a
 * navigation route, without the analytics metadata that ButtonDataMapper attaches.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button

class AnimatedButtonDataMapper : DtoMapper<Button, ButtonModel>() {
    override fun fromDto(button: Button): ButtonModel {
        // A missing properties, textFields or title gives an empty caption instead of null.
        val caption = button.properties?.textFields?.title.orEmpty()
        val icon = IconModel(iconName = LayoutStyler.iconNameFor(button.type))
        return ButtonModel(
            caption = caption,
            icon = icon,
            navigationRoute =
                NavigationRouteDataMapper().convertNullable(button.properties?.navigation),
        )
    }
}
