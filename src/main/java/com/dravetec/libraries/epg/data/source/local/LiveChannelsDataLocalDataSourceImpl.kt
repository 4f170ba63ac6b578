/*
 * Passes each local-data request straight through to a ChannelsDAO that Koin injects, and adds no
 * logic of its own. Callers reach the channels and programs tables only through these overrides.
 */
package com.dravetec.libraries.epg.data.source.local

import com.dravetec.libraries.epg.data.source.local.db.ChannelsDAO
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class LiveChannelsDataLocalDataSourceImpl : EpgLocalDataSource, EpgKoinComponent {
    private val channelsDao: ChannelsDAO by inject()

    /**
     * Each delete runs as its own statement. insertAll's DAO method instead clears and inserts
     * within one transaction.
     */
    override suspend fun clearTables() {
        channelsDao.deleteAllChannels()
        channelsDao.deleteAllPrograms()
    }

    /**
     * The id is matched against channelDbId, so the result is a channel with all its programs, or
     * null if no channel matches.
     */
    override suspend fun getProgramById(id: Long): ChannelWithProgramsEntity? {
        return channelsDao.getChannelWithPrograms(id)
    }

    /**
     * Returns a program on channelId that starts at or after time or, failing that, one that
     * starts after startTime.
     */
    override suspend fun getProgramAtTime(channelId: Long, startTime: Long, time: Long): ProgramEntity? {
        // Argument order differs from the DAO: startTime becomes fallbackStartTime and time
        // becomes fromTime.
        return channelsDao.getUpcomingProgram(channelId, startTime, time)
    }

    override suspend fun getChannelProgram(channelId: Long, time: Long): ProgramEntity? {
        // time is compared with startDateTime and endDateTime, so it must use the stored unit.
        return channelsDao.getProgram(channelId, time)
    }

    override suspend fun insertAll(
        channels: List<ChannelEntity>,
        programs: List<ProgramEntity>,
    ) {
        // Replaces all stored data as a whole, so empty lists leave both tables empty.
        channelsDao.insertChannelsAndPrograms(channels, programs)
    }
}
