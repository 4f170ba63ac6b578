/*
 * Describes the analytics metadata attached to a content item as JSON, for Gson to turn into a
 * Kotlin object using the key named in each @SerializedName. Identifiers, page and list context,
 * playback flags, availability times, genres and watchlist details sit side by side in one flat
 * record, with the nielsen and comscore keys read into their own nested types. Every property is
 * nullable, so a key missing from the payload comes through as null and callers must check each
 * value before use.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key in each annotation, not the Kotlin name, decides what is read: nid becomes nId,
 * genre becomes genres, contentNetworkOfRecordId becomes contentNetworkOfNetworkId,
 * watchlistContentType becomes typeOfContent and subscription_type becomes subscriptionType.
 * Renaming a property leaves the JSON format unchanged, but editing an annotation string does not.
 * Only isRelatedToShow has a default, so Kotlin code that builds this class directly must pass
 * every other argument, even when it is null.
 */
data class ContentCompilerAnalyticsMetadata(
    @SerializedName("nid")
    val nId: Int?,

    @SerializedName("videoId")
    val videoId: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("pageType")
    val pageType: String?,

    @SerializedName("episodeNumber")
    val episodeNumber: Int?,

    @SerializedName("seasonNumber")
    val seasonNumber: Int?,

    @SerializedName("showName")
    val showName: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("contentType")
    val contentType: String?,

    @SerializedName("elementType")
    val elementType: String?,

    @SerializedName("action")
    val action: String?,

    @SerializedName("label")
    val label: String?,

    @SerializedName("contentNetworkOfRecordId")
    val contentNetworkOfNetworkId: Int?,

    @SerializedName("clickthroughUrl")
    val clickthroughUrl: String?,

    @SerializedName("itemText")
    val itemText: String?,

    @SerializedName("listMode")
    val listMode: String?,

    @SerializedName("listTitle")
    val listTitle: String?,

    @SerializedName("listPosition")
    val listPosition: Int?,

    @SerializedName("navigationTitle")
    val navigationTitle: String?,

    @SerializedName("componentName")
    val componentName: String?,

    @SerializedName("navComponentName")
    val navComponentName: String?,

    @SerializedName("isPlayback")
    val isPlayback: Boolean?,

    @SerializedName("isNavigation")
    val isNavigation: Boolean?,

    @SerializedName("channel")
    val channel: String?,

    @SerializedName("isLive")
    val isLive: Boolean?,

    @SerializedName("isFullVideo")
    val isFullVideo: Boolean?,

    @SerializedName("isRelatedToShow")
    val isRelatedToShow: Boolean? = null,

    @SerializedName("duration")
    val duration: Int?,

    @SerializedName("watchPercentage")
    val watchPercentage: Int?,

    @SerializedName("authPlaybackEnd")
    val authPlaybackEnd: Long?,

    @SerializedName("authPlaybackStart")
    val authPlaybackStart: Long?,

    @SerializedName("unauthPlaybackEnd")
    val unauthPlaybackEnd: Long?,

    @SerializedName("unauthPlaybackStart")
    val unauthPlaybackStart: Long?,

    @SerializedName("premiereDate")
    val premiereDate: Long?,

    @SerializedName("nielsen")
    val nielsen: ContentCompilerNielsen?,

    @SerializedName("comscore")
    val comscore: ContentCompilerComscore?,

    @SerializedName("genre")
    val genres: List<String>?,

    @SerializedName("isWatchlistButton")
    val isWatchlistButton: Boolean?,

    @SerializedName("watchlistContentType")
    val typeOfContent: String?,

    @SerializedName("watchlistAction")
    val watchlistAction: String?,

    @SerializedName("seriesName")
    val seriesName: String?,

    @SerializedName("seriesNid")
    val seriesNid: Int?,

    @SerializedName("subscription_type")
    val subscriptionType: String?,

    @SerializedName("position")
    val position: Int?,

    @SerializedName("timestamp")
    val timestamp: Long?,

    @SerializedName("permalink")
    val permalink: String?,
)
