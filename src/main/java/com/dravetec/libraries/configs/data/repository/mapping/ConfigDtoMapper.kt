/*
 * Turns a parsed environment configuration file into the app's RemoteAppConfig through the fromDto
 * extension that DtoMapper declares. Each optional section of the file maps to null when it is
 * absent, endpoints is built on every call, and the analytics section is handed to
 * AnalyticsConfigMapper.
 */
package com.dravetec.libraries.configs.data.repository.mapping

import com.dravetec.core.base_domain.model.config.ChannelConfig
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.FeatureFlags
import com.dravetec.core.base_domain.model.config.Keys
import com.dravetec.core.base_domain.model.config.NewsletterOptIn
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.base_domain.model.config.Labels
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.libraries.configs.data.repository.mapping.analytics.AnalyticsConfigMapper
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse

/** Maps an environment's configuration file into the app's configuration model. */
internal class ConfigDtoMapper : DtoMapper<RemoteAppConfigurationResponse, RemoteAppConfig>() {
    /**
     * Every mapped result is marked isLoaded = true, and configValue is copied unchanged into
     * configVersion, so the higher-is-newer ordering of the file carries over.
     */
    override fun RemoteAppConfigurationResponse.fromDto() =
        RemoteAppConfig(
            configVersion = config.configValue,
            applicationType = config.applicationType,
            channel = config.channel?.let {
                // Labels is built only when both networkBranding and its placeholders exist,
                // otherwise it is null; the four positional arguments must keep ChannelConfig's
                // parameter order.
                ChannelConfig(it.fullName, it.alias, it.serviceID, it.serviceGroupID, it.networkBranding?.placeholders?.let { p ->
                    Labels(placeholders = Placeholders(p.poster, p.square, p.wide, p.ultraWide))
                })
            },
            analytics = AnalyticsConfigMapper().convertNullable(config.analytics),
            endpoints = with(config.endpoints) {
                // The two bookmark addresses change names here: bookmarksBaseUrl becomes
                // bookmarkServiceUrl and bookmarksAddBaseUrl becomes bookmarkAddUrl.
                Endpoints(
                    baseUrl = baseUrl,
                    authBaseUrl = authBaseUrl,
                    mvpdUrl = mvpdUrl,
                    compilerUrl = compilerUrl,
                    bookmarkServiceUrl = bookmarksBaseUrl,
                    bookmarkAddUrl = bookmarksAddBaseUrl,
                    switcherConfigUrl = switcherConfigUrl,
                    epgBaseUrl = epgBaseUrl,
                    manifestUrl = manifestUrl,
                    localizationUrl = localizationUrl,
                    trackingMappingUrl = trackingMappingUrl,
                )
            },
            keys = config.keys?.let {
                // Only the android entry of concurrency_monitoring is kept, and it is null when
                // that section is absent.
                Keys(it.concurrency_monitoring?.android, it.chromeCastReceiverAppId, it.bcAccountId, it.bcPlayerId)
            },
            featureFlags = config.featureFlags?.let {
                // A missing isBcConcurrencyAllowed becomes false; the other two flags are passed
                // through as given.
                FeatureFlags(it.allowAps, it.isOfflinePlaybackAllowed, it.isBcConcurrencyAllowed ?: false)
            },
            newsletterOptIn = config.newsletterOptIn?.let { NewsletterOptIn(it.defaultCountries, it.newsletterId) },
            isMaintenanceMode = config.isMaintenanceMode,
            isLoaded = true,
        )
}
