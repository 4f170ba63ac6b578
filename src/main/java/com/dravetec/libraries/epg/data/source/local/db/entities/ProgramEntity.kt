package com.dravetec.libraries.epg.data.source.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a channel deletes its programs, and programId must be unique across all channels.
 */
@Entity(
    tableName = "programs",
    indices = [Index(value = ["programId"], unique = true)],
    foreignKeys = [ForeignKey(
        entity = ChannelEntity::class,
        parentColumns = ["id"],
        childColumns = ["channelId"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * id is never generated, so rows left at the default 0 replace each other on insert.
 */
class ProgramEntity(
    @PrimaryKey(autoGenerate = false)
    val id: Long = 0,
    val programId: String,
    val startTime: Long?,
    val endTime: Long?,
    val duration: Long?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val genre: String?,
    val rating: String?,
    val language: String?,
    val subtitle: String?
)
