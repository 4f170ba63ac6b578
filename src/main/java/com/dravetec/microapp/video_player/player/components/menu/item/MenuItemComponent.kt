/*
 * A menu row view that shows a text and an icon, looks up a style by its tag, and restyles itself
 * whenever its drawable state changes. setup binds the model, stores the style found for the tag,
 * wires the click and focus listeners, then applies that style. After that, drawableStateChanged
 * reapplies the stored selector so each state change repaints. When the leanback feature is
 * reported, the row is made focusable and only the icon colour comes from the resolved state
 * style.
 */
package com.dravetec.microapp.video_player.player.components.menu.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.utils.StateStyleResolver
import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.video_player.databinding.ItemMenuComponentBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemStyle
import org.koin.core.component.inject

open class MenuItemComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    val stylingManager: StyleProvider by inject()
    private val binding: ItemMenuComponentBinding =
        ItemMenuComponentBinding.inflate(LayoutInflater.from(context), this, true)

    private var style: MenuItemStyle? = null
    private var itemBackground: Drawable? = null

    private val focusTimer: FocusStayDelayTracker by inject()
    /**
     * Holds the task returned by the tracker, so each focus change hands back the task from the
     * previous change.
     */
    private var timerTask: FocusStayDelayTracker.PendingTask? = null

    private var selectorStyle: SelectorStyle? = null

    init {
        if (context.packageManager.hasLeanbackFeature()) {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        itemBackground = background
    }

    private fun applyButtonStyle(style: MenuItemStyle) {
        selectorStyle = style.selector
        applySelectorStyle()
    }

    private fun applySelectorStyle() {
        // The resolved style depends on the view's current drawable state; it may be null, and
        // then text and background are given null.
        val resolvedStyle = StateStyleResolver.resolveStyle(this, selectorStyle)
        binding.menuItemText.applyTextStyle(resolvedStyle?.text)
        if (context.packageManager.hasLeanbackFeature()) {
            resolvedStyle?.iconColor?.let { binding.menuItemIcon.setIconColor(it) }
        } else {
            binding.menuItemIcon.applyStyle(selectorStyle)
        }
        with(LayoutStyler) { applyBackground(resolvedStyle) }
    }

    private fun applyStylingManager() {
        style?.let { applyButtonStyle(it) }
    }

    private fun setIconResource(iconModel: IconModel?, isSelected: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout for unselected rows.
        binding.menuItemIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        if (isSelected && iconModel != null) {
            binding.menuItemIcon.setIcon(iconModel)
        }
    }

    public override fun drawableStateChanged() {
        // selectorStyle stays null until setup finds a style, so state changes before that skip
        // styling and never touch the binding.
        selectorStyle?.let { applySelectorStyle() }
        super.drawableStateChanged()
    }

    fun setup(tag: String?, model: MenuItem, onButtonClick: () -> Unit) {
        this.tag = tag
        // A null tag leaves any previously looked-up style unchanged.
        this.tag?.let {
            this.style = MenuItemStyle.getStyleOrNull(it.toString(), stylingManager)
        }

        binding.menuItemText.setTextOrHide(model.displayName)
        setIconResource(model.icon, model.isSelected)

        setOnClickListener {
            onButtonClick.invoke()
            applySelectorStyle()
        }

        this.setOnFocusChangeListener { _, hasFocus ->
            AppLogger.debug(MenuItemComponent::class.java.simpleName, "menu item $id focus changed: $hasFocus")
            // The returned task replaces the stored one.
            timerTask = focusTimer.rescheduleFocusStayDelay(timerTask, hasFocus, null)
        }

        // Runs after the tag lookup; if no style was found, nothing is applied and later state
        // changes do no styling.
        applyStylingManager()
        contentDescription = model.description
    }
}
