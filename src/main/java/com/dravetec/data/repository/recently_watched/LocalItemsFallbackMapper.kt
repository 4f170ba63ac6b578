/*
 * Turns local watched entities into items, for the local half of getAll's zip with remote data.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.db.mappers.WatchedListToModelMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object LocalItemsFallbackMapper : Function<List<WatchedItemEntity>, List<RecentlyWatchedItem>> {
    /**
     * orEmpty turns a null conversion into an empty list, so the zip still receives a value.
     */
    override fun apply(it: List<WatchedItemEntity>): List<RecentlyWatchedItem> =
        WatchedListToModelMapper().convertNullable(it).orEmpty()
}
