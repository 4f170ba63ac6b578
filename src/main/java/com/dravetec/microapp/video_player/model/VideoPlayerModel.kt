/*
 * Bundles what a video player works from: content, request URLs, minimized-player titles and
 * control settings, exposed to analytics through the overridden metadata.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.domain.model.video.VideoJson
import com.brightcove.player.model.Video

/**
 * Only controlsProperties lacks a default; the var fields can be set after construction, and
 * changing one changes equals and hashCode.
 */
data class VideoPlayerModel(
    val videoData: VideoData?,
    var upNextModel: UpNextModel? = null,
    var endCardRequestUrl: String? = null,
    var videoJson: VideoJson? = null,
    var video: Video? = null,
    var listRequestUrl: String? = null,
    val minimizedPlayerTitle: String? = null,
    val minimizedPlayerSubtitle: String? = null,
    override val metadata: AnalyticsMetadataModel? = null,
    var isFromDownloads: Boolean = false,
    val network: String? = null,
    val controlsProperties: ControlsProperties,
) : BaseAnalyticsModel()
