/*
 * Turns list column counts into Columns, filling a missing count with 1 for mobile portrait, 2 for
 * tablet portrait and 3 for tablet landscape.
 */
package com.dravetec.microapp.genre.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class ColumnsMapper : DtoMapper<ListColumns, Columns>() {
    override fun ListColumns.fromDto() : Columns {
        return Columns(
            mobilePortrait = mobilePortrait ?: 1,
            tabletPortrait = tabletPortrait ?: 2,
            tabletLandscape = tabletLandscape ?: 3,
        )
    }
}
