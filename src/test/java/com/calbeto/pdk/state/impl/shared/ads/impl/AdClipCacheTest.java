/*
 * Checks what findPostChAdClips returns for a content clip at index zero that two ads follow. It
 * must return those two ads even after an earlier, longer list was saved to the same cache.
 */
package com.calbeto.pdk.state.impl.shared.ads.impl;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AdClipCacheTest {

    @Test
    public void aChapterAtIndexZeroFindsItsPostRollsAfterAnEarlierPlaylist() {
        AdClipCache cache = new AdClipCache();
        cache.saveAdIndexToClipMap(Arrays.asList(clip(false), clip(true), clip(false), clip(true)));
        cache.saveAdIndexToClipMap(Arrays.asList(clip(false), clip(true), clip(true)));

        assertEquals(2, cache.findPostChAdClips().size());
    }

    /**
     * Builds a bare clip that is flagged only as ad or content.
     */
    private static BaseClip clip(boolean ad) {
        BaseClip clip = new BaseClip();
        clip.setAd(ad);
        return clip;
    }
}
