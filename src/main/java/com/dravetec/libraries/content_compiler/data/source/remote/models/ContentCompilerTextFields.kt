package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerBadge

/** The text elements of a module; each is null when its key is absent. */
data class ContentCompilerTextFields(
    val title: ContentCompilerText? = null,
    val showTitle: ContentCompilerText? = null,
    val titleImage: ContentCompilerImages? = null,
    val subtitle: ContentCompilerText? = null,
    val seasonEpisodeNumber: ContentCompilerText? = null,
    val episodeTitle: ContentCompilerText? = null,
    val description: ContentCompilerText? = null,
    val videoNickname: ContentCompilerText? = null,
    val originalAirDate: ContentCompilerText? = null,
    val airingTime: ContentCompilerText? = null,
    val startDate: ContentCompilerText? = null,
    val endDate: ContentCompilerText? = null,
    val airing: ContentCompilerText? = null,
    val startTime: ContentCompilerText? = null,
    val endTime: ContentCompilerText? = null,
    val badge: ContentCompilerBadge? = null,
    val logicalCTA: ContentCompilerText? = null,
    val header: ContentCompilerText? = null,
    val link: ContentCompilerText? = null,
    val qrCode: ContentCompilerText? = null,
    val qrCodeHint: ContentCompilerText? = null,
    val flag: ContentCompilerText? = null,
    val subhead: ContentCompilerText? = null,
    val tvContentRating: ContentCompilerText? = null,
    val runtime: ContentCompilerText? = null,
    val availabilityMessage: ContentCompilerText? = null,
    val genre: ContentCompilerText? = null,
    @SerializedName("subheading")
    val subheadings: List<ContentCompilerBadge>? = null,
    @SerializedName("secondarySubheading")
    val secondarySubheadings: List<ContentCompilerBadge>? = null,
    val topLeftBadge: ContentCompilerBadge? = null,
    val bottomLeftBadge: ContentCompilerBadge? = null,
    val bottomRightBadge: ContentCompilerBadge? = null,
    val bottomDescription: ContentCompilerText? = null,
    val minimizedPlayerTitle: ContentCompilerText? = null,
    val minimizedPlayerSubtitle: ContentCompilerText? = null,
    val legalInfo: ContentCompilerText? = null,
    val haveAccount: ContentCompilerText? = null,
    val watchNextTitle: ContentCompilerText? = null,
    val watchNextShowTitle: ContentCompilerText? = null,
    val watchNextEpisodeTitle: ContentCompilerText? = null,
)
