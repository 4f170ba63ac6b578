/*
 * Builds the recently-watched request item from a ContentItem2, reversing
 * RecentlyWatchedItemMapper's unit change. The external ID comes from the bookmark headers
 * interceptor rather than from the item.
 */
package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import java.util.concurrent.TimeUnit

class RecentlyWatchedToDtoMapper(
    private val bookMarkHeadersInterceptor: BookMarkHeadersInterceptor,
): DtoMapper<ContentItem2, RecentlyWatchedItemResponse>() {

    override fun fromDto(item: ContentItem2): RecentlyWatchedItemResponse {
            return RecentlyWatchedItemResponse(
                externalID = bookMarkHeadersInterceptor.externalId,
                videoId = item.videoId,
                idType = item.idType,
                serviceId = item.serviceId,
                seriesId = item.seriesId,
                duration = TimeUnit.MILLISECONDS.toSeconds(item.duration),
                position = TimeUnit.MILLISECONDS.toSeconds(item.position),
                timestamp = item.timestamp,
            )
    }
}
