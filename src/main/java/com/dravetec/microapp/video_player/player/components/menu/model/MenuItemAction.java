/*
 * Enumerates the actions a menu item can carry: on, off or none.
 */
package com.dravetec.microapp.video_player.player.components.menu.model;

public enum MenuItemAction {
    ON,
    OFF,
    NONE
}
