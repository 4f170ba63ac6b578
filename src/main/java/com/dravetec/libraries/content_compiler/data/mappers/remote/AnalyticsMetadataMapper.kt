/*
 * Builds the core analytics model from the remote content-compiler analytics metadata. Almost
 * every field is copied straight across under the same name. The nested Nielsen and Comscore parts
 * are the exceptions: each goes through its own mapper's convertSecondary. A fresh nested mapper
 * is created on every conversion, so this mapper holds no state between calls.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerAnalyticsMetadata

/**
 * Adding a field to either model means adding a line to the constructor call below, because
 * nothing here copies fields by reflection.
 */
class AnalyticsMetadataMapper :
    Converter<ContentCompilerAnalyticsMetadata, AnalyticsMetadataModel> {

    /**
     * The source's nId feeds the target's nid, so the two spellings must be kept in step. Nielsen
     * and comscore are delegated to new NielsenMapper and ComscoreMapper instances. Every other
     * argument is a direct copy of the same-named source property.
     */
    override fun ContentCompilerAnalyticsMetadata.convertPrimary(): AnalyticsMetadataModel =
        AnalyticsMetadataModel(
            nid = nId,
            videoId = videoId,
            url = url,
            pageType = pageType,
            episodeNumber = episodeNumber,
            seasonNumber = seasonNumber,
            showName = showName,
            title = title,
            contentType = contentType,
            genres = genres,
            elementType = elementType,
            action = action,
            label = label,
            contentNetworkOfNetworkId = contentNetworkOfNetworkId,
            clickthroughUrl = clickthroughUrl,
            itemText = itemText,
            listMode = listMode,
            listTitle = listTitle,
            listPosition = listPosition,
            navigationTitle = navigationTitle,
            componentName = componentName,
            navComponentName = navComponentName,
            isPlayback = isPlayback,
            isNavigation = isNavigation,
            channel = channel,
            isLive = isLive,
            isFullVideo = isFullVideo,
            isRelatedToShow = isRelatedToShow,
            duration = duration,
            authPlaybackEnd = authPlaybackEnd,
            authPlaybackStart = authPlaybackStart,
            unauthPlaybackEnd = unauthPlaybackEnd,
            unauthPlaybackStart = unauthPlaybackStart,
            premiereDate = premiereDate,
            nielsen = NielsenMapper().convertSecondary(nielsen),
            comscore = ComscoreMapper().convertSecondary(comscore),
            isWatchlistButton = isWatchlistButton,
            typeOfContent = typeOfContent,
            watchlistAction = watchlistAction,
            seriesName = seriesName,
            seriesNid = seriesNid,
            position = position,
            timestamp = timestamp,
        )
}
