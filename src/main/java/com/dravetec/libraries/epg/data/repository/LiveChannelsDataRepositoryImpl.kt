/*
 * Implements EpgRepository by fetching a program guide from the remote source, mapping it into
 * channels and programs, and storing both locally. Every read goes to the local source and passes
 * through a local mapper. Dependencies come from Koin, so the guide must be requested before the
 * reads can find data.
 */
package com.dravetec.libraries.epg.data.repository

import com.dravetec.core.utils.DateFormatter
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.epg.data.entities.Channel
import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.libraries.epg.data.source.local.EpgLocalDataSource
import com.dravetec.libraries.epg.data.source.local.mapping.LocalChannelListMapper
import com.dravetec.libraries.epg.data.source.local.mapping.LocalChannelMapper
import com.dravetec.libraries.epg.data.source.local.mapping.LocalProgramMapper
import com.dravetec.libraries.epg.data.source.remote.EpgRemoteDataSource
import com.dravetec.libraries.epg.data.source.remote.mapping.RemoteChannelGroupsMapper
import com.dravetec.libraries.epg.data.source.remote.mapping.RemoteChannelsMapper
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

internal class LiveChannelsDataRepositoryImpl : EpgRepository, EpgKoinComponent {
    /**
     * Each dependency is resolved lazily by Koin on first access, so its Koin module must be
     * loaded before any method runs.
     */
    private val localDataSource: EpgLocalDataSource by inject()
    private val remoteDataSource: EpgRemoteDataSource by inject()
    private val channelRemoteMapper: RemoteChannelGroupsMapper by inject()
    private val programRemoteMapper: RemoteChannelsMapper by inject()
    private val channelLocalMapper: LocalChannelMapper by inject()
    private val programListLocalMapper: LocalChannelListMapper by inject()
    private val programLocalMapper: LocalProgramMapper by inject()

    override suspend fun getChannelById(channelId: Long): Channel? {
        // Looks up the stored record for this channel id and maps it to a Channel.
        return channelLocalMapper.convertSecondary(localDataSource.getProgramById(channelId))
    }

    override suspend fun requestLiveChannelsData(startDate: String, endDate: String) {
        // The elvis applies only when the remote call or its data is null; run returns Unit after
        // saving, so a successful save never reaches the throw.
        remoteDataSource.getProgramGuide(startDate, endDate)?.data?.run {
            saveLiveChannels(this)
        } ?: throw Exception("Request for channel data failed")
    }

    override suspend fun getProgramAt(timeSeconds: Long, channelId: Long): Program? {
        // Passes the channel, the current time and the requested time to the local query, then
        // maps the result to a Program.
        return programLocalMapper.convertSecondary(
            localDataSource.getProgramAtTime(
                channelId,
                DateFormatter.currentTimeSeconds(),
                timeSeconds
            )
        )
    }

    override suspend fun getCurrentProgram(channelId: Long): Program? {
        // The current program depends on the device clock through currentTimeSeconds.
        return programLocalMapper.convertSecondary(
            localDataSource.getChannelProgram(channelId, DateFormatter.currentTimeSeconds())
        )
    }

    override suspend fun clearCache() {
        // Empties the local tables until the next requestLiveChannelsData call fills them again.
        localDataSource.clearTables()
    }

    private suspend fun saveLiveChannels(module: ContentCompilerModule) {
        // Both lists are mapped from the same module and stored together in a single insertAll
        // call.
        val channels = channelRemoteMapper.convertSecondary(module)
        val programs = programRemoteMapper.convertSecondary(module)
        localDataSource.insertAll(channels, programs)
    }
}
