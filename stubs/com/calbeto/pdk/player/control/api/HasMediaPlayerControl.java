// Stand-in for the player SDK class HasMediaPlayerControl (outside code, not served).
package com.calbeto.pdk.player.control.api;

import android.widget.MediaController;

public interface HasMediaPlayerControl {
    MediaController.MediaPlayerControl asMediaPlayerControl();
}
