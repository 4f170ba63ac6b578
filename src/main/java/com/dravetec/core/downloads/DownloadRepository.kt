package com.dravetec.core.downloads

import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for observing, updating, starting and pausing
 * for any existing or new download.
 *
 * @param <T> the result type of a download.
 */
interface DownloadRepository<T> {
    suspend fun isDownloadAllowed(): Boolean

    fun setDownloadsEnabled(downloadsEnabled: Boolean)

    fun isDownloading(): Boolean

    fun pauseDownload(id: String)

    /**
     * Gives one snapshot of a download's state, while observeDownload keeps emitting as that state
     * changes.
     */
    suspend fun getDownload(id: String?): DownloadState

    suspend fun getDownloadResult(id: String?): T

    fun observeDownload(id: String): Flow<DownloadState>

    fun renameDownload(id: String, newName: String)

    /**
     * The result is typed Any?, so no result type is fixed by this signature.
     */
    suspend fun startDownload(id: String): Any?

    /**
     * Returns the number of downloads.
     *
     * @return the number of downloads
     */
    suspend fun getDownloadCount(): Int

    /**
     * Despite its name, this method resolves to a VideoQuality.
     */
    suspend fun getDownloadStatistics(): VideoQuality
}
