/*
 * Shows a row of category cards in a single-selection list, with an optional expand card that
 * swaps the shown subset for the full category list. Binding reads from the mutable categoryItems
 * list, not from the list handled through the diff callback, and getItemViewType picks each row's
 * holder from the item's own position field. Each holder reports focus to the focus-stay tracker
 * and keeps the returned pending task so the next focus change can reschedule it. Focus and clicks
 * are then forwarded to the constructor callbacks. setItemStyle should be called before rows bind,
 * since styles are read only during bind.
 */
package com.dravetec.components.category_picker.ott

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.base.utils.SingleSelectionAdapter
import com.dravetec.components.R
import com.dravetec.components.card.ott.TextCard
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerStyle
import com.dravetec.components.databinding.ComponentsTextCardAltBinding
import com.dravetec.components.databinding.ComponentsTextCardBinding
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

/**
 * categoryItems is the list shown first; allCategoryItems replaces it once the expand card is
 * clicked.
 */
internal class CategoryPickerAdapter(
    categoryItems: List<CategoryItem>,
    private val allCategoryItems: List<CategoryItem>,
    val onItemFocusedListener: (CategoryItem) -> Unit,
    val onHeaderFocusedListener: (Boolean) -> Unit,
    val onItemClickedListener: (CategoryItem) -> Unit
) : SingleSelectionAdapter<CategoryItem, CategoryPickerAdapter.BaseCategoryViewHolder>(
    diffCallback = object : DiffUtil.ItemCallback<CategoryItem>() {
        /**
         * Two items count as the same row when their serverMetadata values are equal, so two items
         * that both have null metadata are also matched as one row.
         */
        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            return oldItem.serverMetadata == newItem.serverMetadata
        }

        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            return oldItem == newItem
        }
    }
), AppKoinComponent {

    val analyticsTracker: AnalyticsTracker by inject()
    private val itemStyleResolver: FocusStayDelayTracker by inject()

    // The expand click replaces this with allCategoryItems; getItemCount, getItemViewType and
    // onBindViewHolder all index into this list, so they stay consistent with each other.
    private var categoryItems: List<CategoryItem> = categoryItems

    private var categoryItemStyle: CategoryPickerStyle? = null

    // The style is only stored here and takes effect on holders bound after the call.
    fun setItemStyle(categoryItemStyle: CategoryPickerStyle) {
        this.categoryItemStyle = categoryItemStyle
    }

    override fun onBindViewHolder(holder: BaseCategoryViewHolder, position: Int) {
        // The activated state comes from the base adapter's selection and is set before bind
        // applies text and listeners.
        super.updateActivatedState(holder, position)
        holder.bind(
            categoryItems[position],
            onItemFocusedListener,
            onItemClickedListener,
            onHeaderFocusedListener
        )
    }

    // Any view type other than 1 gets the alternate text card layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCategoryViewHolder {
        // View type 1 is the expand item
        return if (viewType == 1)
            ExpandViewHolder(ComponentsTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else
            CategoryViewHolder(ComponentsTextCardAltBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = categoryItems.size

    override fun getItemViewType(position: Int): Int {
        // The item's position field is used as the view type, so an item with position 1 becomes
        // an expand card, while position 0 or 2 yields a CategoryViewHolder.
        return categoryItems[position].position
    }

    abstract inner class BaseCategoryViewHolder(binding: ViewBinding) : SelectableViewHolder<TextCard>(
        binding.root
    ) {
        /**
         * Holds the pending task returned by the tracker; it is passed back on every focus change
         * so the earlier task can be rescheduled.
         */
        var itemStyle: FocusStayDelayTracker.PendingTask? = null

        abstract fun bind(
            categoryItem: CategoryItem,
            onItemFocusedListener: (CategoryItem) -> Unit,
            onItemClickedListener: (CategoryItem) -> Unit,
            onHeaderFocusedListener: (Boolean) -> Unit
        )
    }

    inner class CategoryViewHolder(binding: ComponentsTextCardAltBinding) : BaseCategoryViewHolder(binding) {
        @SuppressLint("WrongConstant")
        override fun bind(
            categoryItem: CategoryItem,
            onItemFocusedListener: (CategoryItem) -> Unit,
            onItemClickedListener: (CategoryItem) -> Unit,
            onHeaderFocusedListener: (Boolean) -> Unit
        ) {
            // With revertedList set, "abc" shows as "cba"; the click handler flips this flag, so a
            // later rebind shows the same order as the card.
            card.text = if (categoryItem.revertedList)
                categoryItem.itemText.reversed()
            else
                categoryItem.itemText
            card.applyTextStyle(categoryItemStyle?.itemText?.normal?.text)
            card.setStyle(categoryItemStyle?.itemSelector)

            card.setOnFocusChangeListener { view, hasFocus ->
                itemStyle = itemStyleResolver.rescheduleFocusStayDelay(
                    itemStyle, hasFocus, categoryItem.serverMetadata
                )
                // bindSelection runs when focus is gained and when it is lost; the listeners below
                // run only on gain.
                bindSelection(hasFocus, this@CategoryPickerAdapter)
                if (hasFocus) {
                    onItemFocusedListener(categoryItem)
                    // Passes true only when the item does not override the header and
                    // selectionEnabled is true.
                    onHeaderFocusedListener(!categoryItem.overrideHeader and selectionEnabled)
                }
            }
            card.setOnClickListener { view ->
                // Title filter item: flip the reversed state and reverse the shown label
                if (categoryItem.filter ?: "" == "title") {
                    categoryItem.revertedList = !categoryItem.revertedList
                    card.text = card.text.reversed()
                }
                onItemClickedListener(categoryItem)
            }
        }

        /**
         * The !! throws when the inflated layout has no category_item view.
         */
        val card: TextCard = itemView.findViewById<TextCard>(R.id.category_item)!!
    }

    inner class ExpandViewHolder(binding: ComponentsTextCardBinding) : BaseCategoryViewHolder(binding) {
        override fun bind(
            categoryItem: CategoryItem,
            onItemFocusedListener: (CategoryItem) -> Unit,
            onItemClickedListener: (CategoryItem) -> Unit,
            onHeaderFocusedListener: (Boolean) -> Unit
        ) {
            card.text = categoryItem.itemText
            card.applyTextStyle(categoryItemStyle?.itemText?.normal?.text)
            card.setStyle(categoryItemStyle?.selector)

            // Unlike the category card, focus here neither updates the selection nor calls the
            // header listener.
            card.setOnFocusChangeListener { view, hasFocus ->
                itemStyle = itemStyleResolver.rescheduleFocusStayDelay(
                    itemStyle, hasFocus, categoryItem.serverMetadata
                )
                if (hasFocus) {
                    onItemFocusedListener(categoryItem)
                }
            }
            card.setOnClickListener { view ->
                AppLogger.debug(ExpandViewHolder::class.java.simpleName, "expand item clicked")
                // Swapping the list, then clearing the selection and calling notifyDataSetChanged,
                // rebinds every row from the full list with no row selected.
                categoryItems = allCategoryItems
                clearSelection()
                notifyDataSetChanged()
                // Report the click to analytics
                categoryItem.serverMetadata?.let { metadata ->
                    analyticsTracker.clickEventsProcessing(metadata)
                }
                // Runs whether or not serverMetadata was present for the analytics call above.
                onItemClickedListener(categoryItem)
            }
        }

        /**
         * Returning false keeps the expand card from being reported as selected at any position.
         */
        override fun isPositionSelected(position: Int): Boolean {
            return false
        }

        /**
         * The !! throws when the inflated layout has no expand_button view.
         */
        val card: TextCard = itemView.findViewById<TextCard>(R.id.expand_button)!!
    }
}
