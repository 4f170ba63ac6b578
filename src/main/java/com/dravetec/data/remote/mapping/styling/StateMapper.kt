/*
 * Builds one visual State from its response. The font style is resolved by name from the injected
 * fontStyles map, colors pass through ColorMapper, and gradient and shadow go through their own
 * mappers. Stroke, inset, corner and shape values are copied across.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.State
import com.dravetec.data.remote.model.styling.StateResponse
import com.dravetec.libraries.base.base.Converter

class StateMapper(
    val fontStyles: Map<String, FontStyle>
) : Converter<StateResponse, State> {

    override fun StateResponse.convertPrimary(): State {
        // One ColorMapper serves the stroke, icon and background colors. Each color is read from
        // its wrapper's nested color, so an absent wrapper passes null on.
        val colorMapper = ColorMapper()
        // The text field is a key into fontStyles. Text "body" with no "body" entry, or null text,
        // leaves the font style null.
        return State(
            type = type,
            text = text?.let { fontStyles[it] },
            strokeWidth = strokeWidth,
            strokeColor = colorMapper.convertSecondary(strokeColor?.color),
            layerInset = layerInset,
            cornerRadius = cornerRadius,
            cornerLeftTop = cornerLeftTop,
            cornerRightTop = cornerRightTop,
            cornerRightBottom = cornerRightBottom,
            cornerLeftBottom = cornerLeftBottom,
            shape = shape,
            iconColor = colorMapper.convertSecondary(icon?.color),
            background = colorMapper.convertSecondary(background?.color),
            gradient = GradientMapper().convertNullable(gradient),
            shadow = ShadowMapper().convertNullable(shadow)
        )
    }
}
