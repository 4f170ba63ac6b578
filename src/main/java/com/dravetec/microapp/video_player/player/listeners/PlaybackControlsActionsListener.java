/*
 * Declares playback controls callbacks: close button visibility changes plus close, forward,
 * play/pause, backward and cast clicks.
 */
package com.dravetec.microapp.video_player.player.listeners;

import android.view.View;

public interface PlaybackControlsActionsListener {
    void onCloseButtonVisibilityChanged(View view, boolean isVisible);

    void onCloseBtnClicked();

    void onForwardBtnClicked();

    void onPlayPauseBtnClicked();

    void onBackwardBtnClicked();

    void onChromeCastBtnClicked();
}
