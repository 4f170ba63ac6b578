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
    suspend fun saveChannelsWithPrograms(
        channels: List<ChannelEntity>,
        programs: List<ProgramEntity>,
    ) {
        // Programs reference channels by foreign key, so the clear runs first and channels are
        // inserted before programs; a failed insert rolls back the clear.
        clearStoredChannelData()
        insertChannels(channels)
        insertPrograms(programs)
    }

    @Query("DELETE FROM channels")
    suspend fun deleteAllChannels()

    @Query("DELETE FROM programs")
    suspend fun deleteAllPrograms()

    @Transaction
    open suspend fun clearStoredChannelData() {
        // Child rows go first so no program points at a missing channel.
        deleteAllPrograms()
        deleteAllChannels()
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    suspend fun insertChannels(channels: List<ChannelEntity>)

    /**
     * Reads the channel and its programs from one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM channels WHERE id = :channelId")
    suspend fun getChannelWithPrograms(channelId: Long): ChannelWithProgramsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    suspend fun insertPrograms(programs: List<ProgramEntity>)

    /**
     * A program ending exactly when the next starts matches both; only one row is returned.
     */
    @Query("SELECT * FROM programs WHERE channelId = :channelId and startTime <= :time and endTime >= :time")
    suspend fun getProgram(channelId: Long, time: Long): ProgramEntity?

    @Query("SELECT * FROM programs WHERE channelId = :channelId and startTime <= :time and endTime >= :startTime")
    suspend fun getProgramAt(channelId: Long, startTime: Long, time: Long): ProgramEntity?
}
