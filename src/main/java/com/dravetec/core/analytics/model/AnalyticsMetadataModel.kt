package com.dravetec.core.analytics.model

/**
 * What an analytics event tells of the element, content and list it concerns; every field is optional.
 */
data class AnalyticsMetadataModel(
    val nid: Int? = null,
    val videoId: String? = null,
    val url: String? = null,
    val pageType: String? = null,
    val episodeNumber: Int? = null,
    val seasonNumber: Int? = null,
    val showName: String? = null,
    val title: String? = null,
    val contentType: String? = null,
    val genres: List<String>? = null,
    val elementType: String? = null,
    val action: String? = null,
    val label: String? = null,
    val contentNetworkOfNetworkId: Int? = null,
    val clickthroughUrl: String? = null,
    val itemText: String? = null,
    val listMode: String? = null,
    val listTitle: String? = null,
    val listPosition: Int? = null,
    val navigationTitle: String? = null,
    val componentName: String? = null,
    val navComponentName: String? = null,
    val isPlayback: Boolean? = null,
    val isNavigation: Boolean? = null,
    val channel: String? = null,
    val isLive: Boolean? = null,
    val isFullVideo: Boolean? = null,
    val isRelatedToShow: Boolean? = null,
    val duration: Int? = null,
    val authPlaybackEnd: Long? = null,
    val authPlaybackStart: Long? = null,
    val unauthPlaybackEnd: Long? = null,
    val unauthPlaybackStart: Long? = null,
    val premiereDate: Long? = null,
    val nielsen: Nielsen? = null,
    val comscore: Comscore? = null,
    val isWatchlistButton: Boolean? = null,
    val typeOfContent: String? = null,
    val watchlistAction: String? = null,
    val seriesName: String? = null,
    val seriesNid: Int? = null,
    val position: Int? = null,
    val timestamp: Long? = null,
) {
    data class Nielsen(
        val nielsenSummaryTypeCode: String? = null,
        val nielsenLoadType: String? = null,
        val nielsenType: String? = null,
    )

    data class Comscore(
        val classificationType: String? = null,
    )
}
