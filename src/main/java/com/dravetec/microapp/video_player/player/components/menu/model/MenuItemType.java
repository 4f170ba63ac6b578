/*
 * Enumerates menu item kinds: a header, an audio track or a text track.
 */
package com.dravetec.microapp.video_player.player.components.menu.model;

public enum MenuItemType {
    HEADER,
    AUDIO_TRACK,
    TEXT_TRACK
}
