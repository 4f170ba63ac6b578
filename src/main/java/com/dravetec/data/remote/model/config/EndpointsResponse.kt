/*
 * Maps the JSON object of service endpoints into one immutable Gson model, one property per JSON
 * key. Every property except userManifestUrl is a nullable string, so a key missing from the
 * response leaves its property null.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys, such as authUrl read from jwtAuthBaseUrl and
 * userManifestUrl from user-manifest, so a rename must keep the annotation value. geolocationUrl
 * is filled from either geolocationUrl or geolocationUrl_disabled, and if both appear Gson keeps
 * the later one.
 */
data class EndpointsResponse(
    @SerializedName("webSiteUrl") val webSiteUrl: String?,
    @SerializedName("dnsWebSiteUrl") val dnsWebSiteUrl: String?,
    @SerializedName("baseUrl") val baseUrl: String?,
    @SerializedName("compilerUrl") val compilerUrl: String?,
    @SerializedName("mocksUrl") val mocksUrl: String?,
    @SerializedName("stylingUrl") val stylingUrl: String?,
    @SerializedName("bookmarksBaseUrl") val bookmarksUrl: String?,
    @SerializedName("bookmarksAddBaseUrl") val bookmarksAddBaseUrl: String?,
    @SerializedName("jwtAuthBaseUrl") val authUrl: String?,
    @SerializedName("mvpdUrl") val mvpdUrl: String?,
    @SerializedName("searchBaseUrl") val searchBaseUrl: String?,
    @SerializedName("myStuff") val myStuffUrl: String?,
    @SerializedName("localizationUrl") val localizationUrl: String?,
    @SerializedName("trackingMappingUrl") val trackingMappingUrl: String?,
    @SerializedName("manifest") val manifestUrl: String?,
    @SerializedName("user-manifest") val userManifestUrl: String,
    @SerializedName(value = "geolocationUrl", alternate = ["geolocationUrl_disabled"]) val geolocationUrl: String?,
    @SerializedName("videoPlayerId") val videoPlayerId: String?,
    @SerializedName("accountIdUrl") val accountIdUrl: String?,
    @SerializedName("catalogUrl") val catalogUrl: String?,
    @SerializedName("switcherConfigUrl") val switcherConfigUrl: String?,
    @SerializedName("epgBaseUrl") val epgBaseUrl: String?
)
