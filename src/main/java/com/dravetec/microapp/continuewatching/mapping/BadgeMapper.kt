package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Badge

/**
 * Maps a Badge into a BadgeModel, always building text and image models even when their source
 * fields are null.
 */
class BadgeMapper : DtoMapper<Badge, BadgeModel>() {

    override fun fromDto(dto: Badge): BadgeModel {
        val text = TextModel(text = dto.title)
        val icon = dto.icon?.let { IconModel(iconName = it) }
        val image = ImageModel(imageUrl = dto.url)
        // An explicit badge type wins; otherwise infer it from the available content
        val type = dto.type?.let { BadgeType.fromValue(it) }
            ?: when {
                // Text is checked before icon, so a badge with both text and an icon and no
                // explicit type becomes TEXT.
                dto.title != null -> BadgeType.TEXT
                dto.icon != null -> BadgeType.ICON
                else -> BadgeType.BADGE
            }
        return BadgeModel(
            textModel = text,
            iconModel = icon,
            imageModel = image,
            badgeType = type,
        )
    }
}
