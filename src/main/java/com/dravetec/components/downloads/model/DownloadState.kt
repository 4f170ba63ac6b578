package com.dravetec.components.downloads.model

/** What the download component shows; DownloadsMapper makes it from the core download state. */
sealed class DownloadState {
    object Idle : DownloadState()

    object Paused : DownloadState()

    object Preparing : DownloadState()

    object Completed : DownloadState()

    class InProgress(val progress: Double) : DownloadState()

    class Downloading(val progress: Double) : DownloadState()

    class Failed(val exception: Exception?) : DownloadState()
}
