/*
 * Collapses watch list entries into a set of their nids, dropping duplicates so later steps can do
 * membership checks.
 */
package com.dravetec.microapp.table_list

import com.dravetec.libraries.content_compiler.data.models.WatchList.AttributeData
import io.reactivex.rxjava3.functions.Function

object WatchListIdsExtractor : Function<List<AttributeData>, Set<String>> {
    override fun apply(watchList: List<AttributeData>): Set<String> {
        return watchList.map { it.nid }.toSet()
    }
}
