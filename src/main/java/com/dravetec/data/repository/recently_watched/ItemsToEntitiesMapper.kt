/*
 * Turns recently watched items into local database entities, for the entity list built in
 * getRecent.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.db.mappers.ModelToWatchedMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object ItemsToEntitiesMapper : Function<List<RecentlyWatchedItem>, List<WatchedItemEntity>> {
    /**
     * The output comes straight from ModelToWatchedMapper.convertList, with no filtering or null
     * handling here.
     */
    override fun apply(it: List<RecentlyWatchedItem>): List<WatchedItemEntity> = ModelToWatchedMapper().convertList(it)
}
