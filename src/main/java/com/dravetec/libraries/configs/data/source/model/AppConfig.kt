package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

/**
 * The "config" object of an environment's configuration file. configValue orders two copies of it
 * (the higher one is newer).
 */
@Serializable
data class AppConfig(
    val configValue: Int = 0,
    val applicationType: String? = null,
    val channel: ChannelResponse? = null,
    val analytics: AnalyticsResponse? = null,
    val endpoints: EndpointsResponse = EndpointsResponse(),
    val keys: KeysResponse? = null,
    val featureFlags: FeatureFlagsResponse? = null,
    val newsletterOptIn: NewsletterOptInResponse? = null,
    val isMaintenanceMode: Boolean = false,
) {
    /** The service addresses; each is null when the file leaves it out. */
    @Serializable
    data class EndpointsResponse(
        val baseUrl: String? = null,
        val authBaseUrl: String? = null,
        val mvpdUrl: String? = null,
        val compilerUrl: String? = null,
        val switcherConfigUrl: String? = null,
        val epgBaseUrl: String? = null,
        val manifestUrl: String? = null,
        val localizationUrl: String? = null,
        val trackingMappingUrl: String? = null,
        val bookmarksBaseUrl: String? = null,
        val bookmarksAddBaseUrl: String? = null,
    )
}
