// Stand-in for the Brightcove player SDK (served by no registry): adds a captions file to what the
// player loads.
package com.brightcove.player.captioning;

import android.net.Uri;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;

public class LoadCaptionsService {
    private final ExoPlayerVideoDisplayComponent display;

    public LoadCaptionsService(ExoPlayerVideoDisplayComponent display) {
        this.display = display;
    }

    public void loadCaptions(Uri uri, String type) {
        display.addCaptions(uri, type);
    }
}
