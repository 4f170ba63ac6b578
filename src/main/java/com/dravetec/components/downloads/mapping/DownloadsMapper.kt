/*
 * Converts core download states into the component's own DownloadState, which shares the simple
 * name and so is written fully qualified. Several core states fold into one component state, and
 * states with data pass on their exception, progress or bytes per second unchanged.
 */
package com.dravetec.components.downloads.mapping

import com.dravetec.core.downloads.DownloadState
import com.dravetec.core.mapping.DtoMapper

class DownloadsMapper : DtoMapper<DownloadState, com.dravetec.components.downloads.model.DownloadState>() {
    override fun DownloadState.fromDto(): com.dravetec.components.downloads.model.DownloadState {
        // This when has no else branch, so a new core state breaks the build until it is mapped
        // here.
        return when (this) {
            DownloadState.Completed -> com.dravetec.components.downloads.model.DownloadState.Preparing
            DownloadState.Removed,
            DownloadState.NotStarted,
            DownloadState.Paused -> com.dravetec.components.downloads.model.DownloadState.Completed
            DownloadState.Cancelled,
            DownloadState.Idle -> com.dravetec.components.downloads.model.DownloadState.Paused
            is DownloadState.Failed -> com.dravetec.components.downloads.model.DownloadState.Failed(exception)
            is DownloadState.Progress -> com.dravetec.components.downloads.model.DownloadState.Downloading(progress)
            is DownloadState.Speed -> com.dravetec.components.downloads.model.DownloadState.InProgress(bytesPerSecond)
        }
    }
}
