/*
 * Combines a thumbnail image view and a play overlay view into one warming overlay, passing each
 * call on to one or both of them. showWarming shows the image before the overlay, and hideWarming
 * hides them in the reverse order. The overlay and warming methods write a debug log entry tagged
 * with the class's simple name, while the image-only methods pass straight through without
 * logging.
 */
package com.calbeto.pdk.warming.view.impl.shared;

import com.calbeto.pdk.warming.view.api.shared.PlayOverlayView;
import com.calbeto.pdk.warming.view.api.shared.WarmingImageView;
import com.calbeto.pdk.warming.view.api.shared.WarmingOverlayView;
import com.calbeto.util.log.debug.Debug;

import java.net.URL;

import javax.inject.Inject;

public class WarmingOverlayViewDefaultImpl implements WarmingOverlayView {
    private final PlayOverlayView playOverlay;
    private final WarmingImageView warmingImage;

    @Inject
    public WarmingOverlayViewDefaultImpl(PlayOverlayView playOverlay, WarmingImageView warmingImage) {
        this.playOverlay = playOverlay;
        this.warmingImage = warmingImage;
    }

    @Override
    public void showWarming(URL thumbnailUrl) {
        Debug.get().log("showWarming called", WarmingOverlayViewDefaultImpl.class.getSimpleName());
        warmingImage.show(thumbnailUrl);
        playOverlay.show();
    }

    @Override
    public void hideWarming() {
        Debug.get().log("hideWarming called", WarmingOverlayViewDefaultImpl.class.getSimpleName());
        playOverlay.hide();
        warmingImage.hide();
    }

    @Override
    public void showPlayOverlay() {
        Debug.get().log("showPlayOverlay called", WarmingOverlayViewDefaultImpl.class.getSimpleName());
        playOverlay.show();
    }

    @Override
    public void hidePlayOverlay() {
        Debug.get().log("hidePlayOverlay called", WarmingOverlayViewDefaultImpl.class.getSimpleName());
        playOverlay.hide();
    }

    @Override
    public void showImage(URL thumbnailUrl) {
        warmingImage.show(thumbnailUrl);
    }

    @Override
    public void hideImage() {
        warmingImage.hide();
    }

    @Override
    public void addOnPressHandler(Callback callback) {

    }

    @Override
    public void setMediaArea(int x, int y, int height, int width) {

    }


}
