/*
 * Maps one channel-with-programs database row to a domain Channel, copying the channel fields and
 * converting its programs through LocalProgramMapper.
 */
package com.dravetec.libraries.epg.data.source.local.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.epg.data.entities.Channel
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity

internal class LocalChannelMapper : Converter<ChannelWithProgramsEntity, Channel> {
    /**
     * When the channel part is null, id, name and logo all come out null, while the programs are
     * still mapped.
     */
    override fun ChannelWithProgramsEntity.convertPrimary(): Channel =
        Channel(
            channelId = channel?.channelId,
            channelName = channel?.channelName,
            channelLogo = channel?.channelLogo,
            programs =
                LocalProgramMapper().mapNullableList(
                    programs,
                ),
        )
}
