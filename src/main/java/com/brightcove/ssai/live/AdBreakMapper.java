/*
 * Maps one VMAP ad break at a start position to an ad pod for live streams. A break whose
 * extensions hold an ad source placeholder becomes a single ad lasting the placeholder's duration,
 * rounded to the second. Any other break is handed to the ad package's mapper through
 * AdPod.applyMapper.
 */
package com.brightcove.ssai.live;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.common.Extension;
import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.AdSourcePlaceholder;
import com.brightcove.iabparser.vmap.AdBreak;
import com.brightcove.player.util.functional.Function2;
import com.brightcove.ssai.ad.AdPod;

public class AdBreakMapper implements Function2<AdBreak, Long, AdPod> {

    public final com.brightcove.ssai.ad.AdBreakMapper window;

    public AdBreakMapper(long contentDuration) {
        this.window = new com.brightcove.ssai.ad.AdBreakMapper(contentDuration, Long.MAX_VALUE);
    }

    @NonNull @Override
    public AdPod apply(@NonNull AdBreak source, @NonNull Long startPosition) throws Exception {
        AdSourcePlaceholder placeholder = findPlaceholder(source);
        return placeholder != null ? createPlaceholderAd(placeholder, startPosition) : AdPod.applyMapper(startPosition, source, window);
    }

    @NonNull
    public final AdPod createPlaceholderAd(@NonNull AdSourcePlaceholder placeholder, long startPosition) {
        // Rounds to the nearest whole second: 14400 ms gives 14000 and 14600 ms gives 15000, and
        // since Math.round rounds halves up, 14500 gives 15000.
        long placeholderDuration = Math.round(placeholder.getDurationMs() / 1000f) * 1000L;
        return AdPod.createSingleAdPod(startPosition, startPosition + placeholderDuration);
    }

    /**
     * Returns the first placeholder in extension list order, or null when the break has no
     * extensions or none holds one.
     */
    public final AdSourcePlaceholder findPlaceholder(@NonNull AdBreak source) {
        Extensions extension = source.getExtensions();
        if (extension != null) {
            for (Extension value : extension.getExtensionList()) {
                if (value.getAdSourcePlaceholder() != null) {
                    return value.getAdSourcePlaceholder();
                }
            }
        }
        return null;
    }
}
