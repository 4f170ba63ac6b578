/*
 * Turns list column counts into Columns, filling each missing count with a fixed default: 1 for
 * mobile portrait, 2 for tablet portrait and 3 for tablet landscape.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class ColumnsMapper : DtoMapper<ListColumns, Columns>() {

    override fun fromDto(dto: ListColumns): Columns = Columns(
        mobilePortrait = dto.mobilePortrait ?: 1,
        tabletPortrait = dto.tabletPortrait ?: 2,
        tabletLandscape = dto.tabletLandscape ?: 3,
    )
}
