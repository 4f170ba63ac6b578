// Stand-in for the player SDK class AdInfoBean (outside code, not served).
package com.calbeto.pdk.ads.impl.core;

import com.calbeto.pdk.ads.api.data.AdInfo;

public class AdInfoBean implements AdInfo {
    private int smilIndex;
    private int slotIndex;
    private AdType type;

    public int getSmilIndex() {
        return smilIndex;
    }

    public void setSmilIndex(int smilIndex) {
        this.smilIndex = smilIndex;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public AdType getType() {
        return type;
    }

    public void setType(AdType type) {
        this.type = type;
    }
}
