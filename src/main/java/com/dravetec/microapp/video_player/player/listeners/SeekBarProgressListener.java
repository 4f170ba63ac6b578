/*
 * Declares seek bar callbacks for long progress changes and for touch start and stop.
 */
package com.dravetec.microapp.video_player.player.listeners;

public interface SeekBarProgressListener {
    void onProgressChanged(long progress, boolean fromUser);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
