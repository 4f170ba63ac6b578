/*
 * Feeds a RecyclerView with category rows and tracks which row is selected. Each row shows its
 * item's text, reversed when revertedList is set, and reports whether it is selected through
 * onItemSelectedChanged so the host can style the Text view. A tap moves selectedIndex to the
 * tapped row, keeps the old index in highlightedIndex, redraws both rows and then calls
 * onItemChangedListener. resetSelection clears both indices so that no row binds as selected.
 */
package com.dravetec.components.category_picker.mobile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerStyle
import com.dravetec.components.databinding.ConstraintTextBinding
import com.dravetec.components.text.Text

class CategoryItemAdapter(
    var categoryItems: List<CategoryItem>,
    private var selectedIndex: Int,
    val onItemChangedListener: (CategoryItem, Int) -> Unit,
    val onItemSelectedChanged: (Boolean, Text) -> Unit,
) : RecyclerView.Adapter<CategoryItemAdapter.BaseCategoryItemViewHolder>() {
    private var categoryItemStyle: CategoryPickerStyle? = null

    fun setItemStyle(categoryItemStyle: CategoryPickerStyle) {
        this.categoryItemStyle = categoryItemStyle
    }

    //item count
    override fun getItemCount(): Int {
        val size = categoryItems.size
        // Counts every item, overrideHeader ones included, so positions match the full list.
        return size
    }

    private fun isSelected(position: Int) = selectedIndex == position

    /**
     * Starts equal to the initial selection; after that it holds the row that was selected before
     * the latest tap.
     */
    var highlightedIndex: Int = selectedIndex

    /**
     * -1 matches no position, so every redrawn row binds as unselected, and the next tap skips
     * redrawing a previous row.
     */
    fun resetSelection() {
        this.selectedIndex = -1
        this.highlightedIndex = -1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCategoryItemViewHolder, position: Int) {
        // Always bind to the actual item, whether header or not
        val item = categoryItems[position]
        holder.bind(item, onItemChangedListener, onItemSelectedChanged)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCategoryItemViewHolder {
        val binding = ConstraintTextBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return CategoryItemViewHolder(binding)
    }

    abstract class BaseCategoryItemViewHolder(
        binding: ConstraintTextBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(
            categoryItem: CategoryItem,
            onItemChangedListener: (CategoryItem, Int) -> Unit,
            onItemSelectedChanged: (Boolean, Text) -> Unit,
        )
    }

    inner class CategoryItemViewHolder(
        private val binding: ConstraintTextBinding
    ) : BaseCategoryItemViewHolder(binding) {
        override fun bind(
            categoryItem: CategoryItem,
            onItemChangedListener: (CategoryItem, Int) -> Unit,
            onItemSelectedChanged: (Boolean, Text) -> Unit,
        ) {
            with(binding) {
                // Rows flagged overrideHeader are left untouched: no text, selection callback or
                // click listener is set for them.
                if (!categoryItem.overrideHeader) {
                    val isTitle = (categoryItem.filter ?: "") == "title"
                    text.text =
                        if (categoryItem.revertedList) categoryItem.itemText.reversed() else categoryItem.itemText
                    onItemSelectedChanged(selectedIndex == bindingAdapterPosition, text)
                    // A tap on the selected row does nothing unless it is the title row (filter
                    // equal to "title"). A selected title row stays clickable, so a second tap
                    // flips revertedList and reverses the shown text in place, e.g. "abc" becomes
                    // "cba".
                    if (isSelected(bindingAdapterPosition) && !isTitle) container.setOnClickListener(null)
                    else container.setOnClickListener {
                        if (isTitle && isSelected(bindingAdapterPosition)) {
                            categoryItem.revertedList = !categoryItem.revertedList
                            text.text = text.text.reversed()
                        }
                        notifySelectionChanged()
                        onItemChangedListener(categoryItem, bindingAdapterPosition)
                    }
                }

            }
        }

        /**
         * Example: with row 2 selected, a tap on row 5 sets highlightedIndex to 2 and
         * selectedIndex to 5, then redraws rows 2 and 5.
         */
        private fun notifySelectionChanged() {
            highlightedIndex = selectedIndex
            selectedIndex = bindingAdapterPosition
            if (highlightedIndex != -1) {
                notifyItemChanged(highlightedIndex)
            }
            notifyItemChanged(selectedIndex)
        }
    }
}
