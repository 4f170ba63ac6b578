/*
 * Maps ListColumns to Columns, defaulting each missing count.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

internal class ColumnsMapper : DtoMapper<ListColumns, Columns>() {

    override fun fromDto(dto: ListColumns): Columns {
        // An empty DTO gives 1, 2 and 3 columns for mobile portrait, tablet portrait and tablet
        // landscape.
        return Columns(
            mobilePortrait = dto.mobilePortrait ?: 1, //mobile
            tabletPortrait = dto.tabletPortrait ?: 2, //tablet
            tabletLandscape = dto.tabletLandscape ?: 3,
            )
    }
}
