/*
 * Extends the default warming overlay so that a null thumbnail URL passed to showWarming is
 * replaced by the next entry in a fixed list of three URLs, cycling through them in order. A
 * non-null URL passes to the parent unchanged.
 */
package com.calbeto.pdk.warming.view.impl.shared;

import com.calbeto.pdk.warming.view.api.shared.PlayOverlayView;
import com.calbeto.pdk.warming.view.api.shared.WarmingImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WarmingOverlayViewTempTestImpl extends WarmingOverlayViewDefaultImpl {
    /**
     * Index of the next list entry to use. The wrap in showWarming keeps it within 0 to size minus
     * one.
     */
    private int urlIndex = 0;
    private List<String> urls = new ArrayList<String>();

    @Inject
    public WarmingOverlayViewTempTestImpl(PlayOverlayView playOverlay, WarmingImageView warmingImage) {
        super(playOverlay, warmingImage);
        urls.add("http://media.example/demo/177/131/missionimpossible_800x450_2332166488.jpg");
        urls.add("http://media.example/demo/177/133/tintin_640x360_2183935668.jpg");
        urls.add("http://media.example/demo/177/132/casademipadre_800x450_2332167935.jpg");
    }

    @Override
    public void showWarming(URL thumbnailUrl) {
        if (thumbnailUrl == null) {
            // The value is read at the current index and then incremented. For example, at index 2
            // the third URL is taken and the index becomes 3, which equals the size of 3, so it is
            // reset to 0.
            String url = urls.get(urlIndex++);
            if (urlIndex >= urls.size()) {
                urlIndex = 0;
            }
            try {
                thumbnailUrl = new URL(url);
            } catch (MalformedURLException e) {

            }
        }
        super.showWarming(thumbnailUrl);
    }
}
