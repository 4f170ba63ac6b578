/*
 * Converts a remote continue-watching response into items, for the remote half of getAll's zip.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedMapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object RemoteItemsMapper : Function<RecentlyWatchedResponse, List<RecentlyWatchedItem>> {
    /**
     * orEmpty turns a null conversion into an empty list, so the zip still gets a value.
     */
    override fun apply(it: RecentlyWatchedResponse): List<RecentlyWatchedItem> =
        RecentlyWatchedMapper().convertNullable(it).orEmpty()
}
