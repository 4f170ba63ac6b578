/*
 * Builds the category picker header for a filterable list: a focus-driven picker on devices with
 * the leanback feature, and a mobile picker otherwise. Each click, focus change or initial
 * selection reports a tab index to onListTabSelected. Unless skipSelectedItemFilter is set, it
 * also filters the parent list through the item's filter and CategoryTagFilter. Indexes are
 * shifted up by one for items marked revertedList, and the initial selection runs in a posted
 * block after the view is returned.
 */
package com.dravetec.components.list.header.filter

import android.content.Context
import android.view.View
import com.dravetec.components.ComponentDimens
import com.dravetec.components.category_picker.mobile.MobileCategoryPicker
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.category_picker.ott.CategoryPickerView
import com.dravetec.components.list.FilterableList
import com.dravetec.components.list.header.ListHeaderFactory
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.core.extensions.hasLeanbackFeature

internal class CategoryPickerHeaderConfigurator : ListHeaderFactory<View> {

    companion object {
        /**
         * Used only on the leanback path, and unlike notifyTabSelected it also activates the
         * picker item at the stored index.
         */
        private fun selectInitialTab(
            onListTabSelected: (Int) -> Unit,
            selectedIndex: Int,
            categoryItems: List<CategoryItem>,
            categoryPicker: CategoryPickerView,
            skipSelectedItemFilter: Boolean,
            configurator: CategoryPickerHeaderConfigurator,
            list: FilterableList<*>
        ) {
            // The stored index is reported shifted for a reverted item, and unshifted when no item
            // sits at that position.
            categoryItems.getOrNull(selectedIndex)?.let { selectedItem ->
                onListTabSelected(if (selectedItem.revertedList) selectedIndex + 1 else selectedIndex)
                categoryPicker.activateItem(selectedIndex)
                if (!skipSelectedItemFilter) {
                    configurator.applyItemFilter(list, selectedItem)
                }
            } ?: onListTabSelected(selectedIndex)
        }

        /**
         * Mobile counterpart of selectInitialTab: it reports and filters but never touches the
         * picker, since the selected index is handed to bindCategoryPicker instead.
         */
        private fun notifyTabSelected(
            categoryItems: List<CategoryItem>,
            selectedIndex: Int,
            onListTabSelected: (Int) -> Unit,
            skipSelectedItemFilter: Boolean,
            configurator: CategoryPickerHeaderConfigurator,
            list: FilterableList<*>
        ) {
            categoryItems.getOrNull(selectedIndex)?.let { item ->
                if (item.revertedList) onListTabSelected(selectedIndex + 1) else onListTabSelected(selectedIndex)
                if (!skipSelectedItemFilter) configurator.applyItemFilter(list, item)
            } ?: onListTabSelected(selectedIndex)
        }
    }

    override fun create(
        model: ListHeaderModel,
        context: Context,
        parentList: FilterableList<*>,
        skipSelectedItemFilter: Boolean,
        onListTabSelected: (Int) -> Unit
    ): View {
        // Unchecked cast: a null header model or one of another type throws here.
        val categoryPickerModel = model.headerModel as CategoryPickerModel
        val categoryItems = categoryPickerModel.categoryItems
        val selectedIndex = categoryPickerModel.selectedIndex

        return if(context.packageManager.hasLeanbackFeature()){
            CategoryPickerView(context).apply {
                // Click and focus handlers both find the index with indexOf. For example, a
                // reverted item at position 2 reports 3, and an item missing from categoryItems
                // reports -1, or 0 if reverted.
                bind(
                    tag = "category_picker_explore",
                    categoryPickerModel = categoryPickerModel,
                    focusLocked = true,
                    onItemClickedListener = { item ->
                        val clickedIndex =if (item.revertedList) categoryItems.indexOf(item) + 1 else categoryItems.indexOf(item)
                        onListTabSelected(clickedIndex)
                        if (!skipSelectedItemFilter) {
                            // Qualified because inside apply, this refers to the picker view.
                            this@CategoryPickerHeaderConfigurator.applyItemFilter(parentList, item)
                        }
                    },
                    onCategoryItemFocusChange = { item ->
                        val focusedIndex = if (item.revertedList) categoryItems.indexOf(item) + 1 else categoryItems.indexOf(item)
                        onListTabSelected(focusedIndex)
                        if (!skipSelectedItemFilter) {
                            this@CategoryPickerHeaderConfigurator.applyItemFilter(parentList, item)
                        }
                    }
                )
                // Posting defers the initial report and filter until after create has returned the
                // view and it has been added to the container.
                post {
                    selectInitialTab(
                        onListTabSelected, selectedIndex, categoryItems,
                        this, skipSelectedItemFilter, this@CategoryPickerHeaderConfigurator, parentList
                    )
                }
            }
        } else MobileCategoryPicker(context).apply {
            // Only the top and bottom padding change; start and end keep the view's current
            // values.
            val verticalPadding = context.resources.getDimensionPixelSize(ComponentDimens.default_padding)
            setPaddingRelative(
                paddingStart,
                verticalPadding,
                paddingEnd,
                verticalPadding
            )
            // The callback's second argument is ignored; the index comes from indexOf on the
            // model's item list.
            bindCategoryPicker(
                tag = "category_picker",
                categoryPickerModel = categoryPickerModel,
                selectedIndex = selectedIndex
            ) { item, _ ->
                val selectedTabIndex = if (item.revertedList) categoryItems.indexOf(item) + 1 else categoryItems.indexOf(item)
                onListTabSelected(selectedTabIndex)
                if (!skipSelectedItemFilter) {
                    this@CategoryPickerHeaderConfigurator.applyItemFilter(parentList, item)
                }
            }
            post {
                notifyTabSelected(
                    categoryItems, selectedIndex, onListTabSelected,
                    skipSelectedItemFilter, this@CategoryPickerHeaderConfigurator, parentList
                )
            }
        }
    }

    /**
     * filterList is not called for an item without a filter; otherwise the item's revertedList
     * flag and CategoryTagFilter are passed with the filter.
     */
    fun applyItemFilter(list: FilterableList<*>, item: CategoryItem) {
        item.filter?.let { filterParam ->
            list.filterList(filterParam, item.revertedList, CategoryTagFilter)
        }
    }

    /**
     * Predicate given to filterList: it keeps any element that is not a FilterProvider or has
     * empty params, and otherwise keeps it only if its params contain the tag as a key.
     */
    object CategoryTagFilter : ((Any?, CharSequence) -> Boolean) {
        override fun invoke(item: Any?, tag: CharSequence): Boolean {
            val params = (item as? FilterProvider)?.filterParams ?: return true
            // For example, params keyed only by "news" with tag "sports" give false.
            return if (params.isEmpty()) true else params.containsKey(tag)
        }
    }

}
