package com.dravetec.libraries.epg.data.source.local.db.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * programs holds every ProgramEntity whose channelParentDbId equals this channel's channelDbId.
 */
data class ChannelWithProgramsEntity(@Embedded val channel: ChannelEntity?, @Relation(
    parentColumn = "channelDbId",
    entityColumn = "channelParentDbId"
) val programs: List<ProgramEntity>?)
