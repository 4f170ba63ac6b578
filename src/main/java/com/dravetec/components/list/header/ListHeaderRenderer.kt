/*
 * Fills a header container with the view built for a list header's type. The builder is looked up
 * in a fixed map keyed by header type, and it receives the list, the filter flag and the tab
 * callback.
 */
package com.dravetec.components.list.header

import android.widget.FrameLayout
import com.dravetec.components.list.FilterableList
import com.dravetec.components.list.header.filter.CategoryPickerHeaderConfigurator

internal class ListHeaderRenderer {

    companion object {
        private val configurators: Map<ListHeaderType, ListHeaderFactory<*>> = mapOf(
            ListHeaderType.CATEGORY_PICKER_FILTER to CategoryPickerHeaderConfigurator()
        )
    }

    fun render(
        model: ListHeaderModel,
        headerContainer: FrameLayout,
        parentList: FilterableList<*>,
        skipSelectedItemFilter: Boolean,
        onListTabSelected: (Int) -> Unit
    ) {
        // Clearing first means a repeated render call leaves only one header in the container.
        headerContainer.removeAllViews()

        // Only CATEGORY_PICKER_FILTER has a builder, so any other type throws here, after the
        // container has already been emptied.
        val headerViewFactory =
            configurators[model.headerViewType] ?: throw IllegalStateException("Please provide HeaderViewConfigurator for your header view")
        val headerView =
            headerViewFactory.create(model, headerContainer.context, parentList, skipSelectedItemFilter, onListTabSelected)

        headerContainer.addView(headerView)
    }

}
