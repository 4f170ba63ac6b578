package com.calbeto.adk.videokernel.api;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.pdk.playback.api.CanLoadMedia;
import com.calbeto.pdk.playback.api.IsPlaybackStatusHandler;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

/**
 * A media player implementation: loads media, reports playback status, exposes playback control,
 * its view, visibility, timer updates, raw metrics and its lifecycle.
 */
public interface VideoImplementation extends CanLoadMedia, IsPlaybackStatusHandler, HasMediaPlayerControl, HasVideoImplementationView, HasLifecycle, HasCanShowVideo, HasTimerUpdater, HasRawMetrics {
}
