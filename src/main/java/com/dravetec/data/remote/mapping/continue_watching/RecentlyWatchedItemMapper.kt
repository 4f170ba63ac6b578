/*
 * Converts a recently-watched response item into a ContentItem2. It turns the second values into
 * milliseconds and derives a watched percentage from them.
 */
package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import java.util.concurrent.TimeUnit

internal class RecentlyWatchedItemMapper : DtoMapper<RecentlyWatchedItemResponse, ContentItem2>() {
    companion object {
        /**
         * Integer division happens before the conversion to Double, so the fraction is dropped.
         * For example, position 90000 and duration 3600000 give 9000000 / 3600000 = 2, returned as
         * 2.0. A zero duration returns 0.0 instead of dividing.
         */
        fun percentWatched(position: Long, duration: Long): Double {
            return if(duration == 0L) {
                0.0
            } else {
                ((position * 100) / duration).toDouble()
            }
        }
    }
    override fun fromDto(response: RecentlyWatchedItemResponse): ContentItem2 {
        // Both values are scaled by the same factor before the percentage is taken, so the ratio
        // is unaffected.
        val duration = TimeUnit.SECONDS.toMillis(response.duration)
        val position = TimeUnit.SECONDS.toMillis(response.position)

        return ContentItem2(
            videoId = response.videoId,
            duration = duration,
            position = position,
            percentWatched = percentWatched(position, duration),
            timestamp = response.timestamp,
            idType = response.idType,
            serviceId = response.serviceId,
            seriesId = response.seriesId,
            externalID = response.externalID,
        )
    }
}
