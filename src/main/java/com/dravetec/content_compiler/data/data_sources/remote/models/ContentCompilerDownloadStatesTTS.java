/*
 * Groups six ContentCompilerTTS entries, one for each download state: not downloaded, preparing,
 * in progress, paused, failed and downloaded. Gson reads each entry from the JSON key shown above
 * it. A consumer takes the entry that matches the current state through the matching getter. The
 * fields are final and never reassigned, so an instance keeps its values after construction.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models;

import com.google.gson.annotations.SerializedName;
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerTTS;

public final class ContentCompilerDownloadStatesTTS {

    @SerializedName("downloaded")
    private final ContentCompilerTTS downloaded;

    @SerializedName("failed")
    private final ContentCompilerTTS failed;

    @SerializedName("inProgress")
    private final ContentCompilerTTS inProgress;

    @SerializedName("notDownloaded")
    private final ContentCompilerTTS notDownloaded;

    @SerializedName("paused")
    private final ContentCompilerTTS paused;

    @SerializedName("preparing")
    private final ContentCompilerTTS preparing;

    /**
     * Parameters follow the state sequence rather than the field order; since all six share one
     * type, swapping two arguments still type-checks and quietly shows the wrong state's entry.
     */
    public ContentCompilerDownloadStatesTTS(
            ContentCompilerTTS notDownloaded,
            ContentCompilerTTS preparing,
            ContentCompilerTTS inProgress,
            ContentCompilerTTS paused,
            ContentCompilerTTS failed,
            ContentCompilerTTS downloaded) {
        this.notDownloaded = notDownloaded;
        this.preparing = preparing;
        this.inProgress = inProgress;
        this.paused = paused;
        this.failed = failed;
        this.downloaded = downloaded;
    }

    public final ContentCompilerTTS getDownloaded() {
        return downloaded;
    }

    public final ContentCompilerTTS getFailed() {
        return failed;
    }

    public final ContentCompilerTTS getInProgress() {
        return inProgress;
    }

    public final ContentCompilerTTS getNotDownloaded() {
        return notDownloaded;
    }

    public final ContentCompilerTTS getPaused() {
        return paused;
    }

    public final ContentCompilerTTS getPreparing() {
        return preparing;
    }
}
