/*
 * Maps a ListColumns DTO to Columns and fills each unset count with a default: 1 for mobile
 * portrait, 2 for tablet portrait and 3 for tablet landscape.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class ColumnsMapper : DtoMapper<ListColumns, Columns>() {

    override fun fromDto(dto: ListColumns): Columns = with(dto) {
        return Columns(
            mobilePortrait = mobilePortrait ?: 1,
            tabletPortrait = tabletPortrait ?: 2,
            tabletLandscape = tabletLandscape ?: 3
        )
    }
}
