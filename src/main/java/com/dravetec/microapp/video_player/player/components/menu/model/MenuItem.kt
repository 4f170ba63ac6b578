package com.dravetec.microapp.video_player.player.components.menu.model

import com.dravetec.components.icon.model.IconModel

/**
 * Represents a menu item view model item.
 */
data class MenuItem(
    val type: MenuItemType,
    val value: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    var isSelected: Boolean = false,
    var icon: IconModel? = null,
    val action: MenuItemAction = MenuItemAction.NONE
)
