/*
 * Builds a playback model for a downloaded item. The last URL path segment keys the repository.
 * The stored content item is mapped to a player model, and the video object from the repository is
 * attached to it. Any exception, including a failed cast to Video, becomes a VideoLoadingError,
 * and so does a null mapped model.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.mapping.OfflineVideoPlayerDataMapper
import com.brightcove.player.model.Video
import org.koin.core.component.inject

internal class OfflineVideoDataLoader : VideoDataLoader() {

    override suspend fun loadVideoData(
        contentUrl: String,
        adobeToken: String,
        adobeResourceId: String
    ): VideoLoadingResult {
        return try {
            val nId = getNIdFromContentUrl(contentUrl)
            val contentItem = downloads.getDownloadResult(nId)

            val videoModel = downloads.startDownload(nId)

            val video = videoModel as Video?

            val offlineVideoPlayerModel = OfflineVideoPlayerDataMapper().convertNullable(contentItem)
            offlineVideoPlayerModel?.video = video

            // The watched check runs only for a non-null model, before the result is wrapped.
            offlineVideoPlayerModel?.let { checkIfPreviouslyWatched(it) }
            if (offlineVideoPlayerModel != null) {
                VideoLoadingSuccess(offlineVideoPlayerModel)
            } else {
                VideoLoadingError(
                    Throwable("Load offline video, VideoPlayerModel = null !!!")
                )
            }
        } catch (e: Exception) {
            VideoLoadingError(e)
        }
    }

    /**
     * Example: "x/y/42" yields "42", the id used for both repository calls.
     */
    private fun getNIdFromContentUrl(contentUrl: String): String {
        val arr = contentUrl.split("/")
        return arr[arr.size - 1]
    }

    private val downloads by inject<DownloadRepository<ContentItem>>()
}
