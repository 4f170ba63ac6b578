/*
 * Converts a remote response's items into recently watched items, for getRecent after its timeout.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedItemMapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object RemoteResponseToItemsMapper : Function<RecentlyWatchedResponse, List<RecentlyWatchedItem>> {
    override fun apply(remote: RecentlyWatchedResponse): List<RecentlyWatchedItem> {
        // A null items field is treated as empty, so an absent list gives an empty result rather
        // than an error.
        return RecentlyWatchedItemMapper().convertList(remote.items.orEmpty())
    }
}
