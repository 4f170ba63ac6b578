package com.dravetec.libraries.content_compiler.data.models

/** The spoken text for each state of a download. */
data class DownloadStates(
    val notDownloaded: DownloadState?,
    val preparing: DownloadState?,
    val downloading: DownloadState?,
    val paused: DownloadState?,
    val failed: DownloadState?,
    val downloaded: DownloadState?,
)
