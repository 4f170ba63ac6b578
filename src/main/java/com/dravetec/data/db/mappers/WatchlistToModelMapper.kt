package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.db.watchlist.entities.WatchListEntity
import com.dravetec.libraries.content_compiler.data.models.WatchList.AttributeData

class WatchlistToModelMapper : DtoMapper<WatchListEntity, AttributeData>() {
    override fun WatchListEntity.fromDto(): AttributeData {
        // The model's transcatonId holds the entity's transcatonId. Keep this in step with
        // ModelToWatchlistMapper.
        return AttributeData(
            nid = this.nid,
            type = this.type,
            eventTime = this.eventTime,
            transcatonId = this.transcatonId
        )
    }
}
