/*
 * Renders one toggleable Chromecast menu row with a label, an icon and a style chosen from the tag
 * through StyleProvider. bind stores the item, builds the style, sets the text, content
 * description and icon, and installs a click handler. On click, the handler flips isSelected on
 * the item object itself, restyles the row, refreshes the description, then calls onItemClick.
 * bindViewState applies the selector's pressed style for a selected item and the normal style
 * otherwise.
 */
package com.dravetec.casting.components.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.casting.R
import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.components.menu.model.ChromecastMenuItemStyle
import com.dravetec.casting.databinding.ChromecastMenuItemBinding
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import org.koin.core.component.inject

class ChromecastMenuItemComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CastingKoinComponent {

    private val stylingManager: StyleProvider by inject()

    private val amcnResources: AmcnResources by inject()

    /**
     * Inflated and attached to this layout during construction, so binding views exist before any
     * bind call.
     */
    private val binding = ChromecastMenuItemBinding.inflate(LayoutInflater.from(context), this, true)

    var menuItem: ChromecastMenuItem? = null

    private var menuItemModel: ChromecastMenuItemStyle? = null

    fun bindViewState() {
        // The caption style is applied first, then the state-specific text style is applied after
        // it.
        binding.text.applyTextStyle(menuItemModel?.caption)

        val controlStyle = if (menuItem?.isSelected == true) {
            menuItemModel?.selector?.pressed
        } else {
            menuItemModel?.selector?.normal
        }

        binding.text.applyTextStyle(controlStyle?.text)

        // With no style available the icon colour is set to 0.
        binding.icon.setIconColor(controlStyle?.iconColor ?: 0)
    }

    fun updateContentDescription() {
        // The selected-state text comes from AmcnResources, falling back to the string resource,
        // and is appended directly to the label.
        contentDescription = if (menuItem?.isSelected == true) {
            val selectedState: String = amcnResources.getAccessibilityTitle("selected_button_content_description")
                ?: context.getString(R.string.selected_button_content_description)
            menuItem?.label + selectedState
        } else {
            menuItem?.label
        }
    }

    fun bind(tag: String?, menuItem: ChromecastMenuItem?, onItemClick: (ChromecastMenuItem) -> Unit) {
        setTag(tag)
        this.menuItem = menuItem

        // A null tag leaves the previous menuItemModel in place, so a recycled row keeps its
        // earlier style.
        tag?.let {
            menuItemModel = ChromecastMenuItemStyle.create(it, stylingManager)
        }

        binding.text.setTextOrHide(menuItem?.label)

        updateContentDescription()

        bindIcon()

        setOnClickListener {
            // Mutates the shared item from the adapter's list, so the new state persists across
            // rebinds. A null isSelected counts as false and becomes true.
            this.menuItem?.isSelected = !(this.menuItem?.isSelected == true)

            bindViewState()

            updateContentDescription()

            // The listener runs after the view is updated, and only for a non-null item.
            this.menuItem?.let(onItemClick)
        }

        // Initial styling runs last, once menuItem and menuItemModel are both set.
        bindViewState()
    }

    private fun bindIcon() {
        // A missing icon name becomes an empty string.
        binding.icon.setIconModel(IconModel(iconName = menuItem?.iconName.orEmpty()))
    }
}
