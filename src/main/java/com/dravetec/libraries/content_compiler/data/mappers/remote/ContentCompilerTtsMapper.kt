/*
 * Builds a DownloadState that holds only the speech text of a remote ContentCompilerTTS;
 * ContentCompilerPropertiesMapper uses it for ttsModel.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.DownloadState
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerTTS

class ContentCompilerTtsMapper : Converter<ContentCompilerTTS, DownloadState> {

    override fun ContentCompilerTTS.convertPrimary() =
        DownloadState(speechText = speechText)
}
