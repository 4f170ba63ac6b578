package com.bellevik.amcapp.controls.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame over the video that the stream puts its overlay ads in.
 */
public class VideoContainerView extends FrameLayout {

    public VideoContainerView(Context context) {
        super(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
