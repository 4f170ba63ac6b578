// Stand-in for the player SDK class AdInfo (outside code, not served).
package com.calbeto.pdk.ads.api.data;

import com.calbeto.pdk.ads.impl.core.AdType;

public interface AdInfo {
    int getSmilIndex();

    int getSlotIndex();

    AdType getType();
}
