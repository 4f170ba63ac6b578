/*
 * Copies a watchlist AttributeData field by field into a WatchListEntity for the watchlist table;
 * WatchlistToModelMapper does the reverse copy, so any field change belongs in both.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.db.watchlist.entities.WatchListEntity
import com.dravetec.libraries.content_compiler.data.models.WatchList.AttributeData

class ModelToWatchlistMapper : DtoMapper<AttributeData, WatchListEntity>() {
    override fun AttributeData.fromDto(): WatchListEntity {
        return WatchListEntity(
            nid = this.nid,
            type = this.type,
            eventTime = this.eventTime,
            transcatonId = this.transcatonId
        )
    }

}
