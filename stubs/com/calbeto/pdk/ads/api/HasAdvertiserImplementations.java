// Stand-in for the player SDK class HasAdvertiserImplementations (outside code, not served).
package com.calbeto.pdk.ads.api;

import java.util.List;

public interface HasAdvertiserImplementations {
    List<AdvertiserImplementationShared> getAdvertiserImplementations();
}
