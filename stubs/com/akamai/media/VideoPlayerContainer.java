// Stand-in for the Akamai media SDK class VideoPlayerContainer (outside code, not served): a player is not rebuilt: see VideoPlayerView.
package com.akamai.media;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that holds the HLS player's surface. */
public class VideoPlayerContainer extends FrameLayout {
    private final VideoPlayerView videoPlayer;

    public VideoPlayerContainer(Context context) {
        super(context);
        videoPlayer = new VideoPlayerView(context);
        addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }
}
