/*
 * Receives the new TrackingConfig whenever the tracking settings change.
 */
package com.brightcove.ssai.tracking;

import androidx.annotation.NonNull;

public interface TrackingConfigListener {
    void onConfigChanged(@NonNull TrackingConfig config);
}
