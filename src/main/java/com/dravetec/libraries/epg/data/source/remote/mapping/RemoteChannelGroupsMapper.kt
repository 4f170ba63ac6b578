/*
 * Pulls channel entities out of a content compiler module by finding its LIST_OF_LISTS module and
 * mapping each non-null child with RemoteChannelMapper.
 */
package com.dravetec.libraries.epg.data.source.remote.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity

internal class RemoteChannelGroupsMapper : Converter<ContentCompilerModule, List<ChannelEntity>> {
    override fun ContentCompilerModule.convertPrimary(): List<ChannelEntity> {
        val channelsModule: ContentCompilerModule? =
            getModuleOrNull(
                ContentType.LIST_OF_LISTS.type,
            )
        val channels=channelsModule?.children?.filterNotNull()
        // The elvis returns an empty list whenever mapNullableList yields null.
        return RemoteChannelMapper().mapNullableList(channels) ?: emptyList()

    }
}
