package com.dravetec.libraries.epg.data.source.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One channel of the guide. channelDbId is the hash of the channel's network name; its programs
 * carry it as channelParentDbId.
 */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey
    val channelDbId: Long,
    val channelId: Long,
    val channelLogo: String?,
    val channelName: String?,
)
