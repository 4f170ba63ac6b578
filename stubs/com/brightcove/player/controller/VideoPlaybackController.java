// Stand-in for the Brightcove player SDK (served by no registry): whether the ad plug-ins play ads on
// the next seek.
package com.brightcove.player.controller;

public class VideoPlaybackController {
    private boolean adsDisabled;

    public boolean isAdsDisabled() {
        return adsDisabled;
    }

    public void setAdsDisabled(boolean adsDisabled) {
        this.adsDisabled = adsDisabled;
    }
}
