package com.dravetec.core.base_domain.model.config

/**
 * Data class representing a collection of endpoint URLs for various services.
 * Each property holds a URL string for a specific service.
 * If a property is not set, it will be `null`.
 */
data class Endpoints(

    /**
     * The URL for the main website.
     */
    val webSite: String? = null,

    /**
     * The URL for the DNS website.
     */
    val dnsWebSiteUrl: String? = null,

    /**
     * The URL for the network test endpoint.
     */
    val networkTestUrl: String? = null,

    /**
     * The base URL for the application.
     */
    val baseUrl: String? = null,

    /**
     * The URL for the compiler service.
     */
    val compilerUrl: String? = null,

    /**
     * The URL for the mocks service.
     */
    val mocksUrl: String? = null,

    /**
     * The base URL for the bookmark service.
     */
    val bookmarkServiceUrl: String? = null,

    /**
     * The URL for adding bookmarks.
     */
    val bookmarkAddUrl: String? = null,

    /**
     * The URL for styling resources.
     */
    val stylingUrl: String? = null,

    /**
     * The base URL for authentication services.
     */
    val authBaseUrl: String? = null,

    val mvpdUrl: String? = null,

    /**
     * The URL for the search service.
     */
    val searchUrl: String? = null,

    /**
     * The URL for "My Stuff" service.
     */
    val myStuffUrl: String? = null,

    /**
     * The URL for the localization service.
     */
    val localizationUrl: String? = null,

    /**
     * The base URL for tracking mappings.
     */
    val trackingMappingUrl: String? = null,

    /**
     * The URL for the manifest service.
     */
    val manifestUrl: String? = null,

    /**
     * The URL for the user manifest service.
     */
    val userManifestUrl: String? = null,

    /**
     * The URL for geolocation services.
     */
    val geolocationUrl: String? = null,

    /**
     * The ID of the video player.
     */
    val videoPlayerId: String? = null,

    /**
     * The URL for the account ID service.
     */
    val accountIdUrl: String? = null,

    /**
     * The URL for the catalog service.
     */
    val catalogUrl: String? = null,

    /**
     * The URL for the switcher configuration.
     */
    val switcherConfigUrl: String? = null,

    val epgBaseUrl: String? = null,

    /**
     * The URL for fetching plan details.
     */
    val planDetailUrl: String? = null,

    /**
     * The direct URL for the Galaxy login webpage.
     */
    val galaxyLoginWebSite: String? = null,

    /**
     * The direct URL for the Galaxy create account webpage.
     */
    val galaxyCreateWebSite: String? = null,

    /**
     * The URL for the in-app messages service.
     */
    val inAppMessagesUrl: String? = null
)
