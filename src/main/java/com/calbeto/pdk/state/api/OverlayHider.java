package com.calbeto.pdk.state.api;

import java.net.URL;

/**
 * This interface represents the ability to show/hide overlay elements in the player.
 */
public interface OverlayHider {

    /**
     * Shows overlay information.
     */
    public void showOverlay();

    /**
     * Hides overlay information.
     */
    public void hideOverlay();

    /**
     * Hide warming message
     */
    public void hideWarming();

    /**
     * Show warming message
     */
    void showWarming(URL thumbnail);
}
