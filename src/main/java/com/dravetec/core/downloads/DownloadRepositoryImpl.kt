/*
 * Implements DownloadRepository with empty bodies and constant answers. Enabling, renaming,
 * starting and pausing have no effect. Every query ignores its arguments: callers see no stored
 * download, a count of zero, downloads allowed and nothing downloading. Statistics come back as
 * STANDARD quality.
 */
package com.dravetec.core.downloads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Stub [DownloadRepository] that performs no downloads and returns fixed defaults. */
class DownloadRepositoryImpl : DownloadRepository<String?> {
    override fun setDownloadsEnabled(isDownloadsAllowed: Boolean) {
    }

    override fun renameDownload(
        nId: String,
        endpoint: String,
    ) {
    }

    override suspend fun startDownload(nId: String): Any? = null

    /**
     * emptyFlow completes at once without emitting, so collectors never receive a DownloadState.
     */
    override fun observeDownload(nId: String): Flow<DownloadState> {
        return emptyFlow()
    }

    override fun pauseDownload(nId: String) {
    }

    override suspend fun getDownloadCount(): Int {
        return 0
    }

    suspend fun findDownload(nId: String?): String? {
        return null
    }

    /**
     * Returns NotStarted for any nId, including null.
     */
    override suspend fun getDownload(nId: String?): DownloadState {
        return DownloadState.NotStarted
    }

    override suspend fun isDownloadAllowed(): Boolean {
        return true
    }

    override suspend fun getDownloadResult(nId: String?): String? {
        return null
    }

    override suspend fun getDownloadStatistics(): VideoQuality {
        return VideoQuality.STANDARD
    }

    override fun isDownloading(): Boolean {
        return false
    }
}
