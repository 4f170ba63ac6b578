/*
 * Converts a playback model into a recently_watched row so its position survives restarts;
 * progress is not stored and is recomputed when WatchedToModelMapper reads the row back.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.ContentItem2

class ModelToWatchedMapper : DtoMapper<ContentItem2, WatchedItemEntity>() {
    override fun ContentItem2.fromDto(): WatchedItemEntity {
        // The series_id column is non-null, so an absent series id is stored as an empty string.
        return WatchedItemEntity(
            bcId = this.bcId,
            duration = this.duration,
            watchedPosition = this.watchedPosition,
            watchedTimestamp = this.watchedTimestamp,
            idType = this.idType,
            serviceId = this.serviceId,
            seriesId = this.seriesId ?: "",
            externalID = this.externalId
        )
    }
}
