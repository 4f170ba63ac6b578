/*
 * Copies the list column counts for three device layouts, and a missing count becomes one column.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class MvpdColumnsMapper: DtoMapper<ListColumns, Columns>() {
    override fun fromDto(dto: ListColumns): Columns {
        // For example, a dto with only mobilePortrait = 2 gives columns 2, 1, 1.
        return Columns(
            mobilePortrait = dto.mobilePortrait ?: 1,
            tabletPortrait = dto.tabletPortrait ?: 1,
            tabletLandscape = dto.tabletLandscape ?: 1,
        )
    }
    private companion object
}
