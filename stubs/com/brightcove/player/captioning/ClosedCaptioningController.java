// Stand-in for the Brightcove player SDK (served by no registry): selects the captions track of a
// video view.
package com.brightcove.player.captioning;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;

public class ClosedCaptioningController {
    private final ExoPlayerVideoDisplayComponent display;
    private final LoadCaptionsService loadCaptionsService;

    public ClosedCaptioningController(ExoPlayerVideoDisplayComponent display) {
        this.display = display;
        this.loadCaptionsService = new LoadCaptionsService(display);
    }

    /** Selects the index-th text track (the first is 1); 0 turns captions off. */
    public void selectCaptions(int index) {
        display.selectTextTrack(index - 1);
    }

    public LoadCaptionsService getLoadCaptionsService() {
        return loadCaptionsService;
    }
}
