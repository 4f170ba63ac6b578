/*
 * Converts remote download data into the DownloadData model. The callback goes through
 * CallbackMapper and ttsStates through DownloadStatesMapper, while the downloadable flag and both
 * expiry fields are copied directly.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.DownloadData
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerDownloadData

class DownloadDataMapper :
    Converter<ContentCompilerDownloadData, DownloadData> {

    /**
     * Each conversion creates new CallbackMapper and DownloadStatesMapper instances.
     * downloadingExpireIn and downloadingEndDate are passed through without any date handling.
     */
    override fun ContentCompilerDownloadData.convertPrimary(): DownloadData =
        DownloadData(
            callback = CallbackMapper().convertSecondary(callback),
            downloadable = downloadable,
            downloadingExpireIn = downloadingExpireIn,
            downloadingEndDate = downloadingEndDate,
            ttsStates = DownloadStatesMapper().convertSecondary(ttsStates),
        )
}
