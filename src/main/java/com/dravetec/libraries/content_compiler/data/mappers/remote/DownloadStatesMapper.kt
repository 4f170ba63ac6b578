package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter2
import com.dravetec.libraries.content_compiler.data.models.DownloadStates
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerDownloadStatesTTS

/**
 * The remote inProgress state feeds downloading. The other five states keep the same name on both
 * sides.
 */
internal class DownloadStatesMapper : Converter2<ContentCompilerDownloadStatesTTS, DownloadStates> {

    override fun convertPrimary(tts: ContentCompilerDownloadStatesTTS): DownloadStates = DownloadStates(
        notDownloaded = ContentCompilerTtsMapper().convertOrNull(tts.notDownloaded),
        preparing = ContentCompilerTtsMapper().convertOrNull(tts.preparing),
        downloading = ContentCompilerTtsMapper().convertOrNull(tts.inProgress),
        paused = ContentCompilerTtsMapper().convertOrNull(tts.paused),
        failed = ContentCompilerTtsMapper().convertOrNull(tts.failed),
        downloaded = ContentCompilerTtsMapper().convertOrNull(tts.downloaded)
    )
}
