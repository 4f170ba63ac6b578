// Stand-in for the player SDK class HasAdMediaPlayerControls (outside code, not served).
package com.calbeto.pdk.ads.api;

import java.util.List;

public interface HasAdMediaPlayerControls {
    List<HasAdMediaPlayerControl> getMediaPlayerControls();
}
