/*
 * Turns local watched entities into items, for getAll when the config selects local storage only.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.db.mappers.WatchedListToModelMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object LocalItemsMapper : Function<List<WatchedItemEntity>, List<RecentlyWatchedItem>> {
    /**
     * A null conversion becomes an empty list rather than an error.
     */
    override fun apply(it: List<WatchedItemEntity>): List<RecentlyWatchedItem> =
        WatchedListToModelMapper().convertNullable(it).orEmpty()
}
