/*
 * Contract for an overlay that separately shows or hides an image, a warming image and a play
 * overlay, takes a media rectangle, and registers press callbacks.
 */
package com.calbeto.pdk.warming.view.api.shared;

import java.net.URL;

public interface WarmingOverlayView {
    void showImage(URL imageURI);
    void hideImage();
    void showWarming(URL imageURI);
    void hideWarming();
    void showPlayOverlay();
    void hidePlayOverlay();
    void setMediaArea(int left, int top, int width, int height);

    // WarmingOverlay API
    void addOnPressHandler( Callback callback );

    // Callbacks
    public interface Callback {
        void onPress();
    }
}
