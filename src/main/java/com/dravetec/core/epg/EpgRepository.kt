package com.dravetec.core.epg

interface EpgRepository {
    /**
     * Implementations may have no data. EmptyEpgRepository answers every call with null.
     */
    suspend fun getSchedule(channelId: String): EpgEntry?

    /**
     * Get the actual [EpgProgram] skipped to the given time.
     */
    suspend fun getProgramAt(channelId: String, timeMillis: Long): EpgProgram?

    /**
     * Get the actual [EpgProgram] on air.
     */
    suspend fun getCurrentProgram(channelId: String): EpgProgram?
}
