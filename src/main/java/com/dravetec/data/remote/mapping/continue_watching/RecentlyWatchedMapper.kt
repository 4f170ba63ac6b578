/*
 * Maps a whole recently-watched response to a list of ContentItem2 by passing its items through
 * RecentlyWatchedItemMapper.
 */
package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.dravetec.libraries.content_compiler.data.models.ContentItem2

internal class RecentlyWatchedMapper :
    DtoMapper<RecentlyWatchedResponse, List<ContentItem2>>() {
    /**
     * A fresh item mapper is created on every call.
     */
    override fun fromDto(response: RecentlyWatchedResponse): List<ContentItem2>? =
        RecentlyWatchedItemMapper().convertNullableList(response.items)
}
