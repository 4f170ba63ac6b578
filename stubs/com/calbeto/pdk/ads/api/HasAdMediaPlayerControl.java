// Stand-in for the player SDK class HasAdMediaPlayerControl (outside code, not served).
package com.calbeto.pdk.ads.api;

import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

public interface HasAdMediaPlayerControl extends HasMediaPlayerControl {
    String getId();

    AdMediaPlayerControl asAdMediaPlayerControl();
}
