package com.bellevik.amcapp.controls.videoplayer.subtitle;

import android.text.Layout;

/** A cue of a WebVTT file, shown from startTime to endTime (microseconds). */
public class WebvttCue extends Cue {
    public final long startTime;
    public final long endTime;

    public WebvttCue(long startTime, long endTime, CharSequence text, Layout.Alignment alignment, float line, float position, float size) {
        super(text, alignment, line, position, size);
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
