/*
 * Declares callbacks for close clicks, media seek starts and menu button clicks.
 */
package com.dravetec.microapp.video_player.player;

public interface PlayerActionsCallback {
    void onClosePlayerClicked();

    void onMediaSeekStarted();

    void onMenuButtonClicked();
}
