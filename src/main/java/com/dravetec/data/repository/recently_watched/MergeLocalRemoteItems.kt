/*
 * Merges local and remote recently watched lists so that each bcId keeps its newest entries.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import io.reactivex.rxjava3.functions.BiFunction

internal object MergeLocalRemoteItems : BiFunction<List<RecentlyWatchedItem>, List<RecentlyWatchedItem>, List<RecentlyWatchedItem>> {
    override fun apply(localList: List<RecentlyWatchedItem>, remoteList: List<RecentlyWatchedItem>): List<RecentlyWatchedItem> {
        val mergedList = (localList + remoteList).toMutableList()
        // An item is removed when another entry with the same bcId has a strictly later timestamp:
        // local A at 10 loses to remote A at 20, and equal timestamps keep both.
        mergedList.removeAll { item ->
            mergedList.any { otherItem ->
                item.bcId == otherItem.bcId &&
                    (item.watchedTimestamp < otherItem.watchedTimestamp)
            }
        }
        return mergedList.toList()
    }
}
