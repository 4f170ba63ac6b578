/*
 * Builds a FontStyle from its response, nesting a FontMapper for the font and a ColorMapper for
 * the text color, and copies the remaining fields across.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.data.remote.model.styling.FontStyleResponse

class FontStyleMapper : DtoMapper<FontStyleResponse, FontStyle>() {

    override fun FontStyleResponse.fromDto(): FontStyle {
        // The response's case field is carried over as textCase.
        return FontStyle(
            styleName = styleName,
            lineHeight = lineHeight,
            textCase = case,
            font = FontMapper().convert(font),
            fontColor = ColorMapper().convert(fontColor),
            letterSpacing = letterSpacing,
            lineSpacingMultiplier = lineSpacingMultiplier,
            maxLines = maxLines
        )
    }
}
