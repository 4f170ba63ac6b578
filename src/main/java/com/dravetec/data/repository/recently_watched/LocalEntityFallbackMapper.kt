/*
 * Converts one local watched entity into an item, for getItem's fallback after a remote failure.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.db.mappers.WatchedToModelMapper
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object LocalEntityFallbackMapper : Function<WatchedItemEntity, RecentlyWatchedItem> {
    /**
     * The result is whatever WatchedToModelMapper returns, and no default is supplied here.
     */
    override fun apply(it: WatchedItemEntity): RecentlyWatchedItem = WatchedToModelMapper().convert(it)
}
