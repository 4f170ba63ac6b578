/*
 * Describes download status; only expired and expiresIn have defaults, false and null, so callers
 * may omit them.
 */
package com.dravetec.libraries.content_compiler.data.models

data class DownloadData(
    val callback: Callback2?,
    val downloadable: Boolean?,
    val downloadingExpireIn: Long?,
    val downloadingEndDate: Long?,
    val expired: Boolean = false,
    val expiresIn: Long? = null,
    val ttsStates: DownloadStates?
)
