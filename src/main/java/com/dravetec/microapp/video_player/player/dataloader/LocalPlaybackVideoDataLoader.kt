/*
 * Loads video data for a content URL by combining a downloaded copy with the online source. The
 * last URL path segment keys a download state lookup, and only a Completed state runs the offline
 * loader, whose model is flagged as from downloads. The online loader runs in every case. When
 * both succeed, the offline model takes the online end card, list and up-next data. The offline
 * success is returned if there is one, otherwise the online result.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.DownloadState
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import org.koin.core.component.inject
import java.io.IOException

internal class LocalPlaybackVideoDataLoader : VideoDataLoader() {

    private val onlineVideoDataLoader: OnlineVideoDataLoader = OnlineVideoDataLoader()
    private val offlineVideoDataLoader: OfflineVideoDataLoader = OfflineVideoDataLoader()

    override suspend fun loadVideoData(
        contentUrl: String,
        adobeToken: String,
        adobeResourceId: String
    ): VideoLoadingResult {
        val nId = getNIdFromContentUrl(contentUrl)

        // Any failure of the lookup becomes null, which is not Completed, so playback falls back
        // to the online result alone.
        val downloadStatus = runCatching { downloads.getDownload(nId) }.getOrNull()

        var offlineLoadingResult: VideoLoadingResult? = null
        if (downloadStatus == DownloadState.Completed) {
            // The safe cast turns an offline error into null, so a failed local load also falls
            // back to the online result.
            offlineLoadingResult =
                offlineVideoDataLoader.loadVideoData(contentUrl, adobeToken, adobeResourceId) as? VideoLoadingSuccess
            if (offlineLoadingResult is VideoLoadingSuccess) {
                offlineLoadingResult.videoPlayerModel.isFromDownloads = true
            }
        }

        // Only IOException becomes an error result here; any other exception from the online
        // loader propagates to the caller.
        val onlineLoadingResult = try {
            onlineVideoDataLoader.loadVideoData(contentUrl, adobeToken, adobeResourceId).also {
                if (it is VideoLoadingSuccess) { it.videoPlayerModel.isFromDownloads = false }
            }
        } catch (e: IOException) {
            VideoLoadingError(e)
        }

        // The offline result takes the end card, list and up next data from the online result
        mergeModels(onlineLoadingResult, offlineLoadingResult)
        return offlineLoadingResult ?: onlineLoadingResult
    }

    private fun mergeModels(
        videoLoadingResult: VideoLoadingResult?,
        offlineLoadingResult: VideoLoadingResult?
    ) {
        if (videoLoadingResult is VideoLoadingSuccess &&
            offlineLoadingResult is VideoLoadingSuccess
        ) {
            offlineLoadingResult.videoPlayerModel.endCardRequestUrl =
                videoLoadingResult.videoPlayerModel.endCardRequestUrl
            offlineLoadingResult.videoPlayerModel.listRequestUrl =
                videoLoadingResult.videoPlayerModel.listRequestUrl
            offlineLoadingResult.videoPlayerModel.upNextModel =
                videoLoadingResult.videoPlayerModel.upNextModel
        }
    }

    /**
     * Example: "a/b/123" gives "123", while a URL ending in a slash gives an empty id.
     */
    private fun getNIdFromContentUrl(contentUrl: String): String {
        val arr = contentUrl.split("/")
        return arr[arr.size - 1]
    }

    private val downloads by inject<DownloadRepository<ContentItem>>()
}
