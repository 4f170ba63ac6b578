/*
 * Download data from the content compiler: a callback, a downloadable flag, two expiry values and
 * the TTS states.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerDownloadStatesTTS

data class ContentCompilerDownloadData(
    val callback: ContentCompilerCallback?,
    val downloadable: Boolean?,
    val downloadingExpireIn: Long?,
    val downloadingEndDate: Long?,
    val ttsStates: ContentCompilerDownloadStatesTTS?,
)
