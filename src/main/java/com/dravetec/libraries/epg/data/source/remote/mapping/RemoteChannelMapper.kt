/*
 * Builds a ChannelEntity from one channel module, naming it by network and taking its channel id
 * from a child program.
 */
package com.dravetec.libraries.epg.data.source.remote.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.mappers.remote.ImagesMapper
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity

internal class RemoteChannelMapper : Converter<ContentCompilerModule, ChannelEntity> {
    override fun ContentCompilerModule.convertPrimary(): ChannelEntity {
        // Only the first child whose program metadata has a non-null channelId is used.
        val programModule: ContentCompilerModule? =
            children?.firstOrNull({it?.properties?.programMetaData?.channelId!=null })

        // channelDbId hashes the network name, so a null network gives 0 and equal networks share
        // an id; a missing channelId also becomes 0.
        return ChannelEntity(
            channelDbId = properties?.channelMetaData?.network.hashCode().toLong(),
            channelId =programModule?.properties?.programMetaData?.channelId ?: 0,
            channelName =properties?.channelMetaData?.network,
            channelLogo = ImagesMapper().convertSecondary(properties?.images)?.image,
        )
    }
}
