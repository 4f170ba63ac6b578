/*
 * Converts the remote TTS download-state payload into the DownloadStates model by running each of
 * its six state entries through ContentCompilerTtsMapper.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.DownloadStates
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerDownloadStatesTTS

internal class DownloadStatesMapper : Converter<ContentCompilerDownloadStatesTTS, DownloadStates> {

    /**
     * A fresh ContentCompilerTtsMapper is created for every state. All names carry over unchanged
     * except the remote inProgress entry, which fills downloading.
     */
    override fun ContentCompilerDownloadStatesTTS.convertPrimary(): DownloadStates = DownloadStates(
        notDownloaded = ContentCompilerTtsMapper().convertOrNull(this.notDownloaded),
        preparing = ContentCompilerTtsMapper().convertOrNull(this.preparing),
        downloading = ContentCompilerTtsMapper().convertOrNull(this.inProgress),
        paused = ContentCompilerTtsMapper().convertOrNull(this.paused),
        failed = ContentCompilerTtsMapper().convertOrNull(this.failed),
        downloaded = ContentCompilerTtsMapper().convertOrNull(this.downloaded)
    )
}
