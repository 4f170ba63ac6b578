/*
 * Converts a list of channel-with-programs database rows into domain Channel objects by handing
 * each row to LocalChannelMapper.
 */
package com.dravetec.libraries.epg.data.source.local.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.epg.data.entities.Channel
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity

internal class LocalChannelListMapper : Converter<List<ChannelWithProgramsEntity>, List<Channel>> {
    /**
     * A new LocalChannelMapper is created on each call.
     */
    override fun List<ChannelWithProgramsEntity>.convertPrimary(): List<Channel> = LocalChannelMapper().mapList(this)
}
