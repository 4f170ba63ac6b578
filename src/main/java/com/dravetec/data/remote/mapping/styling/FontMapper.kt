/*
 * Copies each font response field into the Font field of the same name, applying no defaults or
 * unit conversion.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Font
import com.dravetec.data.remote.model.styling.FontResponse

class FontMapper: DtoMapper<FontResponse, Font>() {

    override fun FontResponse.fromDto(): Font {
        return Font(
            family = family,
            fontName = fontName,
            fontSize = fontSize,
            weight = weight,
            stretch = stretch,
        )
    }
}
