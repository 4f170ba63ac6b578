/*
 * Builds a ScreenStyle from its response. The background color goes through ColorMapper, and the
 * title gravity, subtitle gravity and subtitle alignment each go through Gravity.fromValue.
 * Titles, empty-state texts, dimension groups and the left column percentage are copied across
 * unchanged.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Gravity
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.data.remote.model.styling.ScreenStyleResponse

class ScreenStyleMapper : DtoMapper<ScreenStyleResponse, ScreenStyle>() {

    override fun ScreenStyleResponse.fromDto(): ScreenStyle {
        // The dimension groups are passed on as they are, not through SpaceMapper or
        // HalfSpaceMapper, so no tv halving applies to them.
        return ScreenStyle(
            background = ColorMapper().convertSecondary(background),
            title = title,
            subtitle = subtitle,
            emptyMessage = emptyMessage,
            emptyDescription = emptyDescription,
            titleGravity = Gravity.fromValue(titleGravity),
            subtitleGravity = Gravity.fromValue(subtitleGravity),
            subtitleAlignment = Gravity.fromValue(subtitleAlignment),
            titleDimens = titleDimens,
            screenDimens = screenDimens,
            listDimens = listDimens,
            containerDimens = containerDimens,
            titleExtraDimens = titleExtraDimens,
            leftColumnPercent = leftColumnPercent,
            horizontalBarDimens = horizontalBarDimens,
        )
    }
}
