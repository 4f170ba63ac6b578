package com.dravetec.core.epg

/**
 * Returns null from every method, so callers always get no schedule and no program.
 */
class EmptyEpgRepository : EpgRepository {
    override suspend fun getSchedule(channelId: String): EpgEntry? {
        return null
    }

    override suspend fun getProgramAt(channelId: String, timeMillis: Long): EpgProgram? {
        return null
    }

    override suspend fun getCurrentProgram(channelId: String): EpgProgram? {
        return null
    }
}
