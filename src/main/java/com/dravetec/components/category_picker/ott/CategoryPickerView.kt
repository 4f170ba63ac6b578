/*
 * Shows a header text above a grid of category items and wires up their focus, selection, dividers
 * and accessibility. A caller runs bind(), which builds the item list and adapter first and only
 * then enables selection and applies styles, because those steps write to the adapter and do
 * nothing while it is null. The adapter calls refreshHeader on focus changes, and that method
 * reads the style stored by bindModel. Focus handling adds the activated item to the focus targets
 * and can send FOCUS_UP to an external view.
 */
package com.dravetec.components.category_picker.ott

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.dravetec.base.extensions.applySize
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.utils.DividerItemDecoration
import com.dravetec.components.CategoryPickerResources
import com.dravetec.components.ComponentRes
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.category_picker.model.CategoryPickerStyle
import com.dravetec.components.databinding.GridTextBinding
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class CategoryPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * When it is non-null, every FOCUS_UP search through this view returns it instead of the
     * normal result.
     */
    var nextFocusUpView: View? = null
    private var categoryAdapter: CategoryPickerAdapter? = null
    private val binding: GridTextBinding
    /**
     * This is the last style passed to bindModel. Until bind has run, refreshHeader applies a null
     * text style.
     */
    private var currentModel: CategoryPickerStyle? = null
    private val stylingManagerLazy = inject<StyleProvider>()
    /**
     * The XML attribute sets the first value, and bind overwrites it. It ends up as the adapter's
     * selectionEnabled flag.
     */
    private var focusLocked = false

    /**
     * Only attached children (rows on screen) are scanned. The first activated one gives an
     * adapter position, which is then used to look up its holder again. The result is null when
     * the activated item is scrolled off.
     */
    private fun getActivatedView(): View? {
        var activatedViewPosition: Int? = null
        for (childIndex in 0 until binding.gridView.childCount) {
            val holder = binding.gridView.getChildViewHolder(binding.gridView.getChildAt(childIndex))
            if (holder?.itemView?.isActivated == true) {
                activatedViewPosition = holder.adapterPosition
                break
            }
        }
        return activatedViewPosition?.let {
            binding.gridView.findViewHolderForAdapterPosition(activatedViewPosition)?.itemView
        }
    }

    /**
     * The Koin injection is resolved on first access, which happens in bind.
     */
    private val stylingManager get() = stylingManagerLazy.value

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // The activated item is always offered as a focus target
        getActivatedView()?.let { activeView ->
            views?.add(activeView)
        }
        // The activated view is added to the list before the descendants that super adds.
        super.addFocusables(views, direction, focusableMode)
    }

    /**
     * A null position does nothing. The item is only activated if its holder is currently laid
     * out, and items that were activated earlier are not cleared.
     */
    fun activateItem(position: Int?) {
        position
            ?.let {
                val holderToDeactivate = binding.gridView.findViewHolderForAdapterPosition(position)
                holderToDeactivate?.itemView?.isActivated = true
            }
    }

    private fun bindModel(model: CategoryPickerStyle?) {
        currentModel = model
        binding.text.applyTextStyle(model?.header?.normal?.text)
        // The adapter gets the item style only when it is non-null, but the header text style is
        // applied even when it is null.
        model?.let { categoryAdapter?.setItemStyle(it) }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Unless an attribute says otherwise, the value is false. The TypedArray is recycled right
        // after it is read.
        context.obtainStyledAttributes(attrs, ComponentRes.BaseGridView).apply {
            focusLocked = getBoolean(ComponentRes.BaseGridView_focusLocked, false)
            recycle()
        }
    }

    init {
        binding = GridTextBinding.inflate(LayoutInflater.from(context), this, true)
        readAttributes(context, attrs)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        return when {
            direction == View.FOCUS_UP && nextFocusUpView != null -> nextFocusUpView
            else -> super.focusSearch(focused, direction)
        }
    }

    /**
     * The dimension style is resolved twice: it is applied once as dp padding on this view and
     * once as the size of the inflated root.
     */
    private fun applyBackgroundStyle(model: CategoryPickerStyle?) {
        val selectedStyle = model?.dimensions?.selectStyle(context)

        selectedStyle?.let {
            LayoutHelper.setPaddingDp(
                this, it.startSpace, it.topSpace,
                it.endSpace, it.bottomSpace,
            )
        }

        binding.root.applySize(model?.dimensions?.selectStyle(context))
    }

    private fun setupAdapter(
        itemList: List<CategoryItem>,
        categoryCollapse: CategoryItem,
        onCategoryItemFocusChange: (CategoryItem) -> Unit,
        style: CategoryPickerStyle?,
        onItemClickedListener: (CategoryItem) -> Unit,
    ) {
        // If A is plain, B has a divider and C is collapsed, the adapter list becomes [A, collapse
        // entry, B].
        val updatedList = buildItemList(itemList, categoryCollapse)

        // The adapter gets both the reordered list and the caller's original list.
        categoryAdapter = CategoryPickerAdapter(
            updatedList,
            itemList,
            onCategoryItemFocusChange,
            ::refreshHeader,
            onItemClickedListener,
        )

        // A decoration is only added when the grid has none, so a later bind keeps the divider
        // positions from the first one.
        setupItemDecoration(updatedList, style)

        binding.gridView.adapter = categoryAdapter
    }

    private fun setupItemDecoration(itemList: List<CategoryItem>, style: CategoryPickerStyle?) {
        if (binding.gridView.itemDecorationCount == 0) {
            val hasDivider = getSelectedPositions(itemList)
            val divider = createDividerDrawable(style)

            // For [A, collapse entry, B], the positions are [2]. If no item has a divider, or the
            // drawable fails to load, no decoration is added.
            if (hasDivider.isNotEmpty() && divider != null) {
                binding.gridView.addItemDecoration(DividerItemDecoration(divider, hasDivider, 0))
            }
        }
    }

    /**
     * These are indexes into the list as passed, which is the reordered adapter list. indexOf
     * gives the first equal element's index.
     */
    private fun getSelectedPositions(items: List<CategoryItem>): List<Int> =
        items
            .filter { it.hasDivider }
            .map { items.indexOf(it) }

    // Regular items first, then the collapse entry if any item is collapsed, then the divider items
    private fun buildItemList(itemList: List<CategoryItem>, categoryCollapse: CategoryItem): List<CategoryItem> =
        itemList
            .filter { !it.hasDivider && !it.collapsed }
            .toMutableList()
            .apply {
                // Only one collapse entry is added, however many items are collapsed, and every
                // collapsed item is left out of the list, including those with a divider.
                if (itemList.any { it.collapsed }) {
                    add(categoryCollapse)
                }
            }
            .plus(
                itemList
                    .filter { it.hasDivider && !it.collapsed },
            )

    /**
     * The result is null when the drawable resource cannot be loaded. If the item text has a font
     * color, the divider is tinted with it.
     */
    private fun createDividerDrawable(style: CategoryPickerStyle?): Drawable? =
        ResourcesCompat.getDrawable(resources, CategoryPickerResources.dividerDrawable, null)?.apply {
            style?.itemText?.normal?.text?.fontColor?.let {
                colorFilter = PorterDuffColorFilter(
                    it.toInt(),
                    PorterDuff.Mode.SRC_OVER,
                )
            }
        }

    /**
     * The collapse entry always gets position 1.
     */
    private fun createCategoryItem(categoryPickerCollapsedSign: String): CategoryItem =
        CategoryItem(categoryPickerCollapsedSign).apply { position = 1 }

    private fun setAccessibility(model: CategoryPickerModel) {
        binding.gridView.accessibilityDelegate = CategoryAccessibilityDelegate(model)
    }

    /**
     * The adapter calls this with the focus state, and it switches the header between the focused
     * and normal text styles of currentModel.
     */
    private fun refreshHeader(isFocused: Boolean) {
        binding.text.applyTextStyle(
            when (isFocused) {
                true -> currentModel?.header?.focused?.text
                else -> currentModel?.header?.normal?.text
            },
        )
    }

    /**
     * When no adapter has been built yet, this does nothing.
     */
    private fun setSelectionEnabled(isEnabled: Boolean) {
        categoryAdapter?.selectionEnabled = isEnabled
    }

    fun bind(
        tag: String,
        categoryPickerModel: CategoryPickerModel,
        focusLocked: Boolean,
        onCategoryItemFocusChange: (CategoryItem) -> Unit,
        onItemClickedListener: (CategoryItem) -> Unit,
    ) {
        // This value replaces the one read from XML before it is passed on to the adapter's
        // selection flag.
        this.focusLocked = focusLocked

        binding.text.setTextOrHide(categoryPickerModel.header)

        // Each bind builds the style again from the tag.
        val categoryPickerStyle = CategoryPickerStyle.Factory.create(tag, stylingManager)

        setupAdapter(
            categoryPickerModel.categoryItems,
            createCategoryItem(categoryPickerModel.collapsedSign),
            onCategoryItemFocusChange,
            categoryPickerStyle,
            onItemClickedListener,
        )

        setAccessibility(categoryPickerModel)
        setSelectionEnabled(isEnabled = this.focusLocked)
        bindModel(categoryPickerStyle)
        applyBackgroundStyle(categoryPickerStyle)

    }
}
