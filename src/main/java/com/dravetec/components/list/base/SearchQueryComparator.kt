/*
 * Orders cards by the value each FilterProvider card maps to the search query; cards without one
 * give null, which compareValues sorts first.
 */
package com.dravetec.components.list.base

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.header.filter.FilterProvider

internal class SearchQueryComparator(private val searchQuery: CharSequence?) :
    Comparator<BaseMobileCardModel> {
    override fun compare(o1: BaseMobileCardModel, o2: BaseMobileCardModel) =
        compareValues(
            (o1 as? FilterProvider)?.getFilterParams()?.get(searchQuery),
            (o2 as? FilterProvider)?.getFilterParams()?.get(searchQuery),
        )
}
