/*
 * Builds a category picker view from a title, a horizontal list of rows fed by
 * CategoryItemAdapter, and a separate footer entry for the item flagged overrideHeader.
 * bindCategoryPicker runs setup in a fixed order: it builds the style from the tag, fills the
 * title, builds the list from the unflagged items, stores the style, wires the footer, then
 * focuses the list and applies margins. The list and the footer share one selection. A list tap
 * styles the title as focused and the footer as unselected, while a footer tap clears the
 * adapter's selection and styles the footer as selected. Scrolling hides the footer while the
 * list's last row is visible.
 */
package com.dravetec.components.category_picker.mobile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setInsetColorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.category_picker.model.CategoryPickerStyle
import com.dravetec.components.databinding.TextRecyclerBinding
import com.dravetec.components.text.Text
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class MobileCategoryPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {
    /**
     * Read by setSelected, setUnselected and setFooterFocused each time rows or the footer are
     * restyled, so it must be set before any of them run.
     */
    private var categoryPickerStyle: CategoryPickerStyle? = null
    private var categoryAdapter: CategoryItemAdapter? = null
    val analytics by inject<AnalyticsTracker>()
    private val stylingManager by inject<StyleProvider>()
    private val binding = TextRecyclerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.verticalList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateFooterVisibility()
            }
        })
    }

    fun setCategoryPickerStyle(style: CategoryPickerStyle?) {
        categoryPickerStyle = style
        style?.let { categoryAdapter?.setItemStyle(it) }
    }

    /**
     * A null style or null dimensions leave the margins unchanged; otherwise the params are
     * assigned back so that the new margins get laid out.
     */
    fun applyMargins(style: CategoryPickerStyle?) {
        style?.dimensions?.selectStyle(context)?.let { dimensions ->
            (binding.verticalList.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = dimensions.startSpace
                marginEnd = dimensions.endSpace
                topMargin = dimensions.topSpace
                bottomMargin = dimensions.bottomSpace
            }.also { binding.verticalList.layoutParams = it }
        }
    }

    /**
     * Each call builds a fresh adapter, so any selection held by an earlier adapter is dropped.
     * The adapter's selected flag is mapped to setSelected or setUnselected on the row's Text.
     */
    fun setupCategoryList(
        categoryItems: List<CategoryItem>,
        selectedIndex: Int,
        onItemChangedListener: (CategoryItem, Int) -> Unit
    ) {
        categoryAdapter = CategoryItemAdapter(
            categoryItems = categoryItems,
            selectedIndex = selectedIndex,
            onItemChangedListener = onItemChangedListener,
            onItemSelectedChanged = { selected, text ->
                if (selected) setSelected(text) else setUnselected(text)
            }
        )
        binding.verticalList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
    }

    /**
     * Restyles titleText, not the footer view, with the header's focused or normal text style.
     */
    private fun setFooterFocused(focused: Boolean) {
        val style = if (focused) {
            categoryPickerStyle?.header?.focused?.text
        } else {
            categoryPickerStyle?.header?.normal?.text
        }
        binding.titleText.applyTextStyle(style)
    }

    private fun setSelected(text: Text) {
        text.setInsetColorBackground(
            categoryPickerStyle?.itemSelector?.focused?.layerInset?.toInt(),
            categoryPickerStyle?.itemSelector?.focused?.strokeWidth,
            categoryPickerStyle?.itemSelector?.focused?.strokeColor
        )
        text.applyTextStyle(
            categoryPickerStyle?.itemText?.focused?.text
        )
    }

    /**
     * The transparent background replaces the inset background that setSelected draws.
     */
    private fun setUnselected(text: Text) {
        text.setBackgroundColor(Color.TRANSPARENT)
        text.applyTextStyle(
            categoryPickerStyle?.itemText?.normal?.text
        )
    }

    fun bindCategoryPicker(
        tag: String,
        categoryPickerModel: CategoryPickerModel,
        selectedIndex: Int,
        onCategoryItemFocusChange: (CategoryItem, Int) -> Unit
    ) {
        val style =
            CategoryPickerStyle.Factory.create(
                tag,
                stylingManager
            )
        bindHeader(
            categoryPickerModel = categoryPickerModel,
            style = style
        )

        // Filter out items with overrideHeader = true for the main category list
        val filteredCategoryItems = categoryPickerModel.categoryItems.filter { !it.overrideHeader }

        // Positions from list taps index the filtered list, while the footer reports its index in
        // the full list. For items [A, F, B] with F flagged, a tap on B arrives as 1 from the
        // list, and F also arrives as 1 from the footer.
        setupCategoryList(
            categoryItems = filteredCategoryItems,
            selectedIndex = selectedIndex,
        ) { categoryItem, position ->
            categoryItem.serverMetadata
                ?.let {
                    analytics.clickEventsProcessing(
                        metadata = it
                    )
                } ?: run {
                AppLogger.info(MobileCategoryPicker::class.java.simpleName, "No metadata for analytics")
            }
            // A list tap moves focus off the footer: the title gets its focused style and the
            // footer text goes back to its unselected style.
            setFooterFocused(true)
            setUnselected(binding.subtitleText)
            onCategoryItemFocusChange(categoryItem, position)
        }
        // Must run before bindFooter, because a preselected footer goes through onItemClicked,
        // whose setSelected reads categoryPickerStyle. The footer counts as preselected when
        // selectedIndex equals the filtered row count, one past the last row; e.g. with 4 rows, a
        // selectedIndex of 4 selects the footer.
        setCategoryPickerStyle(style)

        // Initialize header/footer state AFTER adapter is created to correctly determine selection state
        bindFooter(
            categoryPickerModel = categoryPickerModel,
            style = style,
            onItemChangedListener = onCategoryItemFocusChange,
            footerSelected = categoryAdapter?.itemCount == selectedIndex
        )
        binding.verticalList.requestFocus()
        applyMargins(style)
    }

    private fun bindFooter(
        categoryPickerModel: CategoryPickerModel,
        style: CategoryPickerStyle?,
        onItemChangedListener: (CategoryItem, Int) -> Unit,
        footerSelected: Boolean
    ) {
        // Find the item with overrideHeader = true for the footer
        var footerPosition = -1
        // Only the first flagged item becomes the footer. footerPosition is its index in the full
        // list and stays -1 when no item is flagged.
        val footerItem = categoryPickerModel.categoryItems
            .find { it.overrideHeader }
            ?.also { footerPosition = categoryPickerModel.categoryItems.indexOf(it) }

        // The footer is GONE when there is no footer item, and updateFooterVisibility then leaves
        // it GONE.
        binding.headerView.isVisible = footerItem != null
        footerItem?.let {
            binding.subtitleText.setTextOrHide(it.itemText)
            style?.itemText?.normal?.text?.fontColor?.let { color ->
                binding.headerView.setBackgroundColor(color)
            }
            binding.subtitleText.setOnClickListener { view ->
                // Footer click passes the actual position in the categoryPickerModel.categoryItems
                it.serverMetadata?.let { metadata ->
                    analytics.clickEventsProcessing(
                        metadata = metadata
                    )
                } ?: run {
                    AppLogger.info(MobileCategoryPicker::class.java.simpleName, "No metadata for footer analytics")
                }
                onItemClicked(
                    onItemChangedListener = onItemChangedListener,
                    position = footerPosition,
                    item = it,
                    view = view
                )
            }
            binding.subtitleText.applyTextStyle(style?.itemText?.normal?.text)
        }

        // Applies the initial footer selection through the same path as a tap, without the
        // analytics call, so the listener fires once with the footer's item.
        if (footerSelected && footerItem != null) {
            onItemClicked(
                onItemChangedListener = onItemChangedListener,
                position = footerPosition,
                item = footerItem,
                view = binding.subtitleText
            )
        }
    }

    /**
     * The order matters. The listener runs first, then the adapter's selection is cleared so no
     * list row stays styled as selected, then the title is restyled unfocused and the footer view,
     * which must be a Text, is styled as selected.
     */
    private fun onItemClicked(
        onItemChangedListener: (CategoryItem, Int) -> Unit,
        position: Int,
        item: CategoryItem,
        view: View
    ) {
        onItemChangedListener(item, position)
        categoryAdapter?.resetSelection()
        setFooterFocused(false)
        setSelected(view as Text)
    }

    private fun bindHeader(categoryPickerModel: CategoryPickerModel, style: CategoryPickerStyle?) {
        binding.titleText.setTextOrHide(categoryPickerModel.header)
        binding.titleText.applyTextStyle(style?.selector?.focused?.text)
    }

    /**
     * Updates the visibility of the footer (headerView) based on the current scroll position
     * of the RecyclerView. The footer should be hidden when the last item is visible, and shown otherwise.
     */
    private fun updateFooterVisibility() {
        // A footer left GONE by bindFooter (no footer item) stays GONE.
        if (binding.headerView.visibility == View.GONE) return
        val layoutManager = binding.verticalList.layoutManager as? LinearLayoutManager ?: return
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // If the last visible item is the last in the list, hide the footer.
        // Otherwise, show it.
        val shouldHideFooter = layoutManager.itemCount - 1 <= lastVisiblePosition
        // isInvisible keeps the footer's layout space, unlike GONE. With 6 items, a last visible
        // row of 5 hides the footer (5 <= 5), while a last visible row of 3 shows it.
        binding.headerView.isInvisible = shouldHideFooter
    }
}
