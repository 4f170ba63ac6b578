/*
 * Picks the first item of a remote continue-watching response, for getItem in remote mode.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedMapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.Function

internal object FirstRemoteItemMapper : Function<RecentlyWatchedResponse, RecentlyWatchedItem> {
    override fun apply(it: RecentlyWatchedResponse): RecentlyWatchedItem =
        RecentlyWatchedMapper().convert(it)?.firstOrNull() ?: throw Exception()
}
