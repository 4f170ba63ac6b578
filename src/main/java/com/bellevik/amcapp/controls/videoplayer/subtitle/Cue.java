package com.bellevik.amcapp.controls.videoplayer.subtitle;

import android.text.Layout;

/**
 * One piece of subtitle text with where it is placed: line and position are percentages of the
 * screen's height and width, size a percentage of its width.
 */
public class Cue {
    public final CharSequence text;
    public final Layout.Alignment alignment;
    public final float line;
    public final float position;
    public final float size;

    public Cue(CharSequence text, Layout.Alignment alignment, float line, float position, float size) {
        this.text = text;
        this.alignment = alignment;
        this.line = line;
        this.position = position;
        this.size = size;
    }
}
