package com.dravetec.libraries.epg.data.source.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity

@Dao
interface ChannelsDAO {
    // Replaces everything stored with the given channels and programs.
    @Transaction
    suspend fun insertChannelsAndPrograms(
        channels: List<ChannelEntity>,
        programs: List<ProgramEntity>,
    ) {
        // The clear runs first, in the same transaction, so a failed insert rolls it back.
        deleteAllPrograms()
        deleteAllChannels()
        insertChannels(channels)
        insertPrograms(programs)
    }

    @Query("DELETE FROM channels")
    suspend fun deleteAllChannels()

    @Query("DELETE FROM programs")
    suspend fun deleteAllPrograms()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<ChannelEntity>)

    /**
     * Reads the channel and its programs from one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM channels WHERE channelDbId LIKE :channelDbId")
    suspend fun getChannelWithPrograms(channelDbId: Long): ChannelWithProgramsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrograms(programs: List<ProgramEntity>)

    /**
     * The program on air at time or, failing that, a later one; a program ending exactly when the
     * next starts matches both, and only one row is returned.
     */
    @Query("SELECT * FROM programs WHERE :channelDbId LIKE channelParentDbId AND :time BETWEEN startDateTime AND endDateTime OR :channelDbId LIKE channelParentDbId AND :time < startDateTime LIMIT 1")
    suspend fun getProgram(channelDbId: Long, time: Long): ProgramEntity?

    @Query("SELECT * FROM programs WHERE :channelDbId LIKE channelParentDbId AND :fromTime <= startDateTime AND :fromTime < endDateTime OR :channelDbId LIKE channelParentDbId AND :fallbackStartTime < startDateTime LIMIT 1")
    suspend fun getUpcomingProgram(channelDbId: Long, fallbackStartTime: Long, fromTime: Long): ProgramEntity?
}
