package com.dravetec.core.downloads;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Repository interface for observing, updating, starting and pausing
 * for any existing or new download.
 *
 * @param <T> the result type of a download.
 */
public interface DownloadRepository<T> {
    Object isDownloadAllowed(Continuation<? super Boolean> continuation);

    void setDownloadsEnabled(boolean downloadsEnabled);

    boolean isDownloading();

    void pauseDownload(String id);

    /**
     * Gives one snapshot of a download's state, while observeDownload keeps emitting as that state
     * changes.
     */
    Object getDownload(String id, Continuation<? super DownloadState> continuation);

    Object getDownloadResult(String id, Continuation<? super T> continuation);

    Flow<DownloadState> observeDownload(String id);

    void renameDownload(String id, String newName);

    /**
     * The continuation is typed Object, so no result type is fixed by this signature.
     */
    Object startDownload(String id, Continuation<Object> continuation);

    /**
     * Returns the number of downloads.
     *
     * @return the number of downloads
     */
    Object getDownloadCount(Continuation<? super Integer> continuation);

    /**
     * Despite its name, this method resolves to a VideoQuality.
     */
    Object getDownloadStatistics(Continuation<? super VideoQuality> continuation);
}
