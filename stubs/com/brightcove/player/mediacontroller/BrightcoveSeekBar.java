// Stand-in for the Brightcove player SDK (served by no registry): the seek bar of the player's
// controls.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class BrightcoveSeekBar extends AppCompatSeekBar {
    public BrightcoveSeekBar(Context context) {
        super(context);
    }

    public BrightcoveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
