package com.dravetec.core.vm

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Base class for ViewModels with analytics support.
 */
abstract class AnalyticsViewModel : DisposableViewModel() {
    /**
     * Analytics data layer for the ViewModel. Used to record analytics events.
     */
    abstract val analytics: AnalyticsTracker

    /**
     * Analytics metadata for the screen relevant for this ViewModel.
     */
    var screenMetadataAnalytics: AnalyticsMetadataModel? = null

    /**
     * Sent along with every screen view event and may stay null.
     */
    open var pageTypeAnalytics: String? = null

    /**
     * Sends a screen view event with the given metadata, or with the last stored one when
     * [screenMetadataAnalytics] is null.
     *
     * @param screenMetadataAnalytics contains the analytics metadata, can be null.
     * @param skipEvent when true, no screen view event is sent.
     */
    fun requestScreenViewEvent(
        screenMetadataAnalytics: AnalyticsMetadataModel? = null,
        skipEvent: Boolean = false,
    ) {
        if (skipEvent) {
            return
        }

        // A null argument keeps the stored metadata, so a call without arguments repeats the last
        // screen. Nothing is sent until metadata has been stored.
        if (screenMetadataAnalytics != null) {
            this.screenMetadataAnalytics = screenMetadataAnalytics
        }
        this.screenMetadataAnalytics?.let { analytics.screenViewEvent(it, pageTypeAnalytics) }
    }
}
