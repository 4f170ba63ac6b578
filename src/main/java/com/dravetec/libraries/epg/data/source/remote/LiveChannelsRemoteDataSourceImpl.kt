/*
 * Fetches the program guide for a date range by wrapping the dates in a LiveChannelsRequest for
 * the injected EpgQueryApi, and returns the result only when it is a ContentCompilerResponse.
 */
package com.dravetec.libraries.epg.data.source.remote

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import com.dravetec.libraries.epg.data.source.remote.api.EpgQueryApi
import com.dravetec.libraries.epg.data.source.remote.api.LiveChannelsRequest
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class LiveChannelsRemoteDataSourceImpl : EpgRemoteDataSource, EpgKoinComponent {

    /**
     * Koin resolves this lazily, on first use.
     */
    private val api: EpgQueryApi
            by inject()

    override suspend fun getProgramGuide(startDate: String, endDate: String): ContentCompilerResponse? {
        // The safe cast turns a result of any other type into null.
        return api.executeRequest<ContentCompilerResponse>(
            LiveChannelsRequest(
                startDate = startDate,
                endDate = endDate
            )
        ) as? ContentCompilerResponse
    }
}
