// Stand-in for the SSAI plug-in's own ad-controls view (its missing sibling, served by no registry): the app draws
// its own ad controls from the player's ad events, so this one shows nothing.
package com.brightcove.ssai.ui;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;

public class AdControlsUi {
    public AdControlsUi(Context context, EventEmitter emitter) {
    }
}
