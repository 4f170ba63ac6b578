// Stand-in for the Brightcove player SDK (served by no registry): receives a video found by the catalog.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

public abstract class VideoListener {
    public abstract void onVideo(Video video);
}
