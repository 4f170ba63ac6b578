// Stand-in for the player SDK class PlayerViewFlipperProvider (outside code, not served).
package com.calbeto.adk.player.di;

import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

/** A ViewFlipper filling the player view, where the player's views take turns. */
public class PlayerViewFlipperProvider implements Provider<ViewFlipper> {
    private final ViewGroup playerView;

    @Inject
    public PlayerViewFlipperProvider(@Named("playerView") ViewGroup playerView) {
        this.playerView = playerView;
    }

    @Override
    public ViewFlipper get() {
        ViewFlipper viewFlipper = new ViewFlipper(playerView.getContext());
        playerView.addView(viewFlipper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewFlipper;
    }
}
