// Stand-in for the Brightcove player SDK (served by no registry): the video view that plays with
// ExoPlayer, as layouts name it.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
