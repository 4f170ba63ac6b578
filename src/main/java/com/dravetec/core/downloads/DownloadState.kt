/*
 * Download lifecycle states. Stateless cases are singleton objects compared by identity, while
 * Progress, Speed and Failed hold a mutable value starting at zero or null.
 */
package com.dravetec.core.downloads

sealed class DownloadState {
    object NotStarted : DownloadState()

    object Idle : DownloadState()

    class Progress : DownloadState() {
        var progress: Double = 0.0
    }

    class Speed : DownloadState() {
        var bytesPerSecond: Double = 0.0
    }

    object Completed : DownloadState()

    object Cancelled : DownloadState()

    object Paused : DownloadState()

    class Failed : DownloadState() {
        var exception: Exception? = null
    }

    object Removed : DownloadState()
}
