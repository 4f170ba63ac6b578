// Stand-in for the Brightcove player SDK (served by no registry): helpers of the ad insights.
package com.brightcove.player.analytics.insights;

import android.view.View;

public final class AdInsightsUtil {
    private AdInsightsUtil() {
    }

    public static double millisToSeconds(long millis) {
        return millis / 1000d;
    }

    public static boolean isAdDisplayContainerShown(View view) {
        return view != null && view.isShown();
    }
}
