package com.dravetec.microapp.video_player.player.components.menu.base

import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener

/**
 * This is the contract the player uses to drive a menu: setup, show or hide, focus and height
 * queries, and the two listeners. BaseMenuComponent implements setup and the listener setters and
 * leaves the rest to subclasses.
 */
interface Menu {

    /**
     * Setup the menu with the given style and whether the video is live.
     *
     * @param controlsStyle The style model for the controls.
     * @param isLive Whether the video is live or on demand.
     */
    fun setup(
        controlsStyle: ControlsStyle?,
        isLive: Boolean = false
    )

    /**
     * Whether the menu is visible.
     *
     * @return true if the menu is visible, false otherwise.
     */
    fun isMenuVisible(): Boolean

    /**
     * Whether the menu has focus.
     *
     * @return true if the menu is focused, false otherwise.
     */
    fun isMenuFocused(): Boolean

    /**
     * Show the menu.
     */
    fun showMenu()

    /**
     * Hide the menu.
     */
    fun hideMenu()

    /**
     * Get the height of the menu.
     *
     * @return The height of the menu.
     */
    fun getMenuHeight(): Int

    /**
     * Set the listener for menu interactions.
     *
     * @param listener The listener to be notified of menu interactions.
     */
    fun setMenuInteractionListener(listener: OnMenuInteractionListener?)

    /**
     * Set the listener for menu visibility changes.
     *
     * @param listener The listener to be notified of menu visibility changes.
     * */
    fun setMenuVisibilityChangedListener(listener: BaseMenuComponent.OnMenuVisibilityChangedListener?)
}
