/*
 * Maps list column settings into the TV columns model. Only the ott count is kept.
 */
package com.dravetec.microapp.video_player.mapping.ott

import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class OttColumnsDataMapper : DtoMapper<ListColumns, ListModel.Columns>() {
    companion object {
        /**
         * DEFAULT_OTT is used when the DTO has no ott count. For example, ott = null yields
         * Columns(ott = 1).
         */
        const val DEFAULT_OTT = 1
    }

    override fun ListColumns.fromDto(): ListModel.Columns {
        return ListModel.Columns(
            ott = this.ott ?: DEFAULT_OTT,
        )
    }
}
