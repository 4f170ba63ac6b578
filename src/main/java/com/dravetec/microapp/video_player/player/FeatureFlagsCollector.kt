/*
 * Pushes every feature-flag value collected from a flow into the view model's LiveData.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for feature flags
 */
internal class FeatureFlagsCollector(
    private val viewModel: VideoPlayerViewModel
) : FlowCollector<AMCNFeatureFlags> {
    override suspend fun emit(value: AMCNFeatureFlags) {
        // postValue allows emission off the main thread, and values posted in quick succession may
        // collapse to the latest.
        viewModel._featureFlags.postValue(value)
    }
}
