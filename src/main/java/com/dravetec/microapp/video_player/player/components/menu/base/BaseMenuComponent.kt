/*
 * Shared base for player menus. It stores the controls style and live flag passed to setup, holds
 * the interaction and visibility listeners, and turns menu item clicks into listener calls.
 * Subclasses supply the rest of Menu, such as showing, hiding and measuring the menu, and call the
 * handle methods when an item is picked. With no interaction listener set, every item click is
 * dropped without effect.
 */
package com.dravetec.microapp.video_player.player.components.menu.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemAction
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import org.koin.core.component.inject

abstract class BaseMenuComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent, Menu {

    var style: ControlsStyle? = null
    var isLive = false
    val stylingManager: StyleProvider by inject()
    /**
     * This is private, so subclasses can reach it only through the handle methods below.
     */
    private var onMenuInteractionListener: OnMenuInteractionListener? = null
    var onMenuVisibilityChangedListener: OnMenuVisibilityChangedListener? = null

    override fun setup(style: ControlsStyle?, isLive: Boolean) {
        this.style = style
        this.isLive = isLive
    }

    override fun setMenuInteractionListener(listener: OnMenuInteractionListener?) {
        this.onMenuInteractionListener = listener
    }

    override fun setMenuVisibilityChangedListener(listener: OnMenuVisibilityChangedListener?) {
        this.onMenuVisibilityChangedListener = listener
    }

    interface OnMenuVisibilityChangedListener {
        fun onShown()
        fun onHidden()
    }

    fun handleAudioTrackItemClick(item: MenuItem) {
        // An item without a value is ignored; otherwise its value is passed on as the language
        // tag.
        item.value?.let { languageTag ->
            onMenuInteractionListener?.onAudioTrackSelected(languageTag)
        }
    }

    fun handleTextTrackItem(item: MenuItem) {
        // ON needs a value before captions are enabled, OFF disables captions whatever the value
        // is, and any other action is ignored.
        when (item.action) {
            MenuItemAction.ON -> item.value?.let {
                onMenuInteractionListener?.onEnableCaptionsClicked(it)
            }
            MenuItemAction.OFF -> {
                onMenuInteractionListener?.onDisableCaptionsClicked()
            }
            else -> {
                // Do nothing
            }
        }
    }
}
