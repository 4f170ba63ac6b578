/*
 * Maps a whole list of recently_watched rows to models by handing the list to a new
 * WatchedToModelMapper's convertList.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.ContentItem2

class WatchedListToModelMapper : DtoMapper<List<WatchedItemEntity>, List<ContentItem2>>() {
    override fun List<WatchedItemEntity>.fromDto(): List<ContentItem2> {
        return WatchedToModelMapper().convertList(this)
    }
}
