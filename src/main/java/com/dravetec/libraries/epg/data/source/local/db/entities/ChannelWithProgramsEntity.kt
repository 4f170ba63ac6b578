package com.dravetec.libraries.epg.data.source.local.db.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * programs holds every ProgramEntity whose channelId equals this channel's id.
 */
data class ChannelWithProgramsEntity(@Embedded val channel: ChannelEntity?, @Relation(
    parentColumn = "id",
    entityColumn = "channelId"
) val programs: List<ProgramEntity>?)
