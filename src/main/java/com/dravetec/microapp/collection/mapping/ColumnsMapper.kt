/*
 * Copies list column counts per device orientation and fills gaps with 1, 2 and 3, so a DTO with
 * only tabletPortrait = 4 yields 1, 4, 3.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class ColumnsMapper: DtoMapper<ListColumns, Columns>() {

    override fun fromDto(dto: ListColumns): Columns {
        return Columns(
            mobilePortrait = dto.mobilePortrait ?: 1,
            tabletPortrait = dto.tabletPortrait ?: 2,
            tabletLandscape = dto.tabletLandscape ?: 3
        )
    }
}
