/*
 * Maps a badge DTO to a BadgeModel, turning each present title, icon and url into its model and
 * choosing the badge type.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Badge

class BadgeDtoMapper : DtoMapper<Badge, BadgeModel>() {
    override fun fromDto(dto: Badge): BadgeModel = BadgeModel(
        textModel = dto.title?.let { TextModel(it) },
        iconModel = dto.icon?.let { IconModel(it) },
        imageModel = dto.url?.let { ImageModel(it) },
        badgeType = when {
            // An explicit type wins, then a title, then an icon; for example, a DTO with only an
            // icon and a url becomes ICON while still carrying an image model.
            dto.type != null -> BadgeType.fromValue(dto.type!!)
            dto.title != null -> BadgeType.TEXT
            dto.icon != null -> BadgeType.ICON
            else -> BadgeType.BADGE
        }
    )
}
