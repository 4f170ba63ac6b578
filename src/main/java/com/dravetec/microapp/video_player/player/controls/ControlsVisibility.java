/*
 * Enumerates four controls visibility levels, ranging from all visible to all hidden.
 */
package com.dravetec.microapp.video_player.player.controls;

public enum ControlsVisibility {
    ALL_VISIBLE,
    MAIN_AND_META_HIDDEN,
    ONLY_MENU,
    ALL_HIDDEN
}
