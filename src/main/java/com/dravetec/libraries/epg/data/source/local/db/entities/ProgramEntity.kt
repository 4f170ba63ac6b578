package com.dravetec.libraries.epg.data.source.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One program of a channel, found through channelParentDbId; times are in epoch seconds.
 */
@Entity(tableName = "programs")
/**
 * id is generated on insert: an id of 0 is stored as NULL, so each program gets its own row.
 */
class ProgramEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val programId: String,
    val channelParentDbId: Long?,
    val startDateTime: Long?,
    val endDateTime: Long?,
    val programPosterUrl: String?,
    val programTitle: String?,
    val programShowTitle: String?,
    val programGenre: String?,
    val programSNumberENumber: String?,
    val tvContentRating: String?,
    val ttsSpeechText: String?
)
