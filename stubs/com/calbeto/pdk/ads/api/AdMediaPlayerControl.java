// Stand-in for the player SDK class AdMediaPlayerControl (outside code, not served).
package com.calbeto.pdk.ads.api;

import android.widget.MediaController;

/** Media control of an ad plugin's playback. */
public interface AdMediaPlayerControl extends MediaController.MediaPlayerControl {
}
