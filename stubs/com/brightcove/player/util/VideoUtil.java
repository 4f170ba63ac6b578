// Stand-in for the Brightcove player SDK (served by no registry): video helpers of the SSAI plug-in.
package com.brightcove.player.util;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;

public final class VideoUtil {
    private VideoUtil() {
    }

    /** Keeps only the sources of the given delivery type. */
    public static void filterSourcesOnDeliveryType(Video video, DeliveryType type) {
        video.getSourceCollections().keySet().retainAll(java.util.Collections.singleton(type));
    }

    /** A manifest stays valid unless the video names an expiry time ("manifestExpiry", ms since epoch) now past. */
    public static boolean isManifestTtlValid(Video video) {
        Object expiry = video.getProperties().get("manifestExpiry");
        return !(expiry instanceof Number) || ((Number) expiry).longValue() > System.currentTimeMillis();
    }
}
