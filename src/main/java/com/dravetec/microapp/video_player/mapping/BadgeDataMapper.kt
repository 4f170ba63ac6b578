/*
 * Maps a badge into a BadgeModel whose text, icon and image parts are each wrapped only when the
 * matching source field is present.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Badge

class BadgeDataMapper : DtoMapper<Badge, BadgeModel>() {
    /**
     * A badge that has only a url yields a model with null text and icon models and an image model
     * for that url.
     */
    override fun fromDto(badge: Badge): BadgeModel =
        BadgeModel(
            textModel = badge.title?.let { TextModel(it) },
            iconModel = badge.icon?.let { IconModel(it) },
            imageModel = badge.url?.let { ImageModel(it) },
        )
}
