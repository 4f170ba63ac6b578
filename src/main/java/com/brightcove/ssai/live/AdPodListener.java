/*
 * Callback that receives an ad timeline built for the live stream.
 */
package com.brightcove.ssai.live;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;

public interface AdPodListener {

    void onTimedAdPod(@NonNull AdTimeline podItem);

}
