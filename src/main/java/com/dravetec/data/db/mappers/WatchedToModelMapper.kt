/*
 * Rebuilds a playback model from a stored recently_watched row, deriving percentage progress and
 * restoring an empty series id as null.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.ContentItem2

class WatchedToModelMapper : DtoMapper<WatchedItemEntity, ContentItem2>() {
    override fun WatchedItemEntity.fromDto(): ContentItem2 {
        val progress = if (this.duration != 0L) {
            (100 * this.watchedPosition / this.duration).toDouble()
        } else {
            // A zero duration would throw in Long division.
            0.0
        }
        return ContentItem2(
            bcId = this.bcId,
            duration = this.duration,
            watchedPosition = this.watchedPosition,
            watchedTimestamp = this.watchedTimestamp,
            progress = progress,
            seriesId = this.seriesId.ifBlank { null }
        )
    }

    companion object
}
