package com.dravetec.core.base_domain.model.config

/**
 * The app configuration that the configuration server gives. One shared instance is registered in
 * Koin and updated in place once a configuration has loaded; until then it holds the defaults.
 */
class RemoteAppConfig(
    var configVersion: Int = 0,
    var applicationType: String? = null,
    var channel: ChannelConfig? = null,
    var analytics: AnalyticsConfig? = null,
    var endpoints: Endpoints = Endpoints(),
    var keys: Keys? = null,
    var constants: Constants? = null,
    var featureFlags: FeatureFlags? = null,
    var newsletterOptIn: NewsletterOptIn? = null,
    var entryPoint: EntryPoint? = null,
    var contentCDN: String? = null,
    var omidPartnerName: String? = null,
    var ccpaCustomGroupId: String? = null,
    var ccpaJsURL: String? = null,
    var continueWatchingAllowedTypes: Set<String>? = null,
    var allowToUseLocalStorageForBookmarks: Boolean = false,
    var availableCountries: List<String>? = null,
    var minAcceptableAppVersionAndroid: Int? = null,
    var isMaintenanceMode: Boolean = false,
    var imageBaseUrl: String? = null,
    var appStoreUrl: String? = null,
    var accountUrl: String? = null,
    var helpUrl: String? = null,
    var supportUrl: String? = null,
    var termsUrl: String? = null,
    var privacyPolicyUrl: String? = null,
    var authConfig: AuthConfig? = null,
    /** Set once a configuration has loaded into this instance. */
    var isLoaded: Boolean = false,
    /** Seconds before the end at which up next shows; the player has its own default. */
    var upNextScheduleTimeInterval: Int? = null,
) {
    /** The consent and tracking integrations: the same settings as analytics. */
    val integrations: AnalyticsConfig? get() = analytics
}
