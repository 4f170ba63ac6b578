/*
 * Converts one local watched entity into an item, for getItem when local storage is configured.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.db.mappers.WatchedToModelMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object LocalEntityToItemMapper : Function<WatchedItemEntity, RecentlyWatchedItem> {
    /**
     * There is no default here, so errors from the DAO or the converter pass straight through.
     */
    override fun apply(it: WatchedItemEntity): RecentlyWatchedItem = WatchedToModelMapper().convert(it)
}
