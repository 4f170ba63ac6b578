package com.dravetec.core.base_domain.model.config

/**
 * Holds feature flags that control the behavior of various features within the application.
 *
 * @property allowAps Indicates whether APS features are allowed.
 * @property isOfflinePlaybackAllowed Indicates whether offline playback of content is allowed.
 * @property isBcConcurrencyAllowed Indicates whether concurrency playback is enabled.
 */
data class FeatureFlags(
    var allowAps: Boolean = false,
    var isOfflinePlaybackAllowed: Boolean = false,
    var isBcConcurrencyAllowed: Boolean = false
)
