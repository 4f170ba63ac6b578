package com.dravetec.microapp.category.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

/**
 * Maps a [ListColumns] DTO from the backend into a [Columns] UI model.
 *
 * This converter applies default column counts per device/orientation and
 * ensures the UI always receives a valid [Columns] instance.
 *
 */
class ColumnsMapper : DtoMapper<ListColumns, Columns>() {
    /**
     * Converts a [ListColumns] DTO into a [Columns] UI model.
     *
     * Defaults are applied where values are missing:
     * - [Columns.mobilePortrait]: defaults to 1
     * - [Columns.tabletPortrait]: defaults to 2
     * - [Columns.tabletLandscape]: defaults to 3
     *
     * @return A [Columns] instance containing cleaned column values.
     */
    override fun fromDto(
        from: ListColumns,
    ): Columns {
        // Each count defaults on its own: mobilePortrait=2 with the rest missing gives 2, 2, 3.
        // Values are passed through unchanged, including zero or negative.
        return Columns(
            mobilePortrait = from.mobilePortrait ?: 1,
            tabletPortrait = from.tabletPortrait ?: 2,
            tabletLandscape = from.tabletLandscape ?: 3,
        )
    }

    companion object
}
