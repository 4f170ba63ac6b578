/*
 * Maps a content Badge into a BadgeModel, wrapping its title, icon and url in text, icon and image
 * models when present, and picks a badge type.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Badge

internal class BadgeMapper : DtoMapper<Badge, BadgeModel>() {

    override fun Badge.fromDto(): BadgeModel {
        val badgesTextModel = title?.let { TextModel(it) }
        // Only the exact name button_play is swapped for its outlined variant; every other icon
        // name passes through unchanged.
        val badgesIconModel = icon?.let { icon ->
            IconModel(if (icon == "button_play") "button_play_outlined" else icon)
        }
        val badgesImageModel = url?.let { ImageModel(it) }
        // An explicit type wins; otherwise a title gives TEXT, then an icon gives ICON, else
        // BADGE. For example, type null, title null and icon "star" yields ICON, and a badge with
        // only a url yields BADGE.
        val type = if (this.type != null) BadgeType.fromValue(this.type)
        else if (title != null) BadgeType.TEXT
        else if (icon != null) BadgeType.ICON
        else BadgeType.BADGE

        return BadgeModel(
            textModel = badgesTextModel,
            iconModel = badgesIconModel,
            imageModel = badgesImageModel,
            badgeType = type
        )
    }
}
