/*
 * Flattens a content compiler module into program entities by finding its LIST_OF_LISTS module,
 * walking each channel child and each program under it, and converting them in order with one
 * EpgProgramMapper.
 */
package com.dravetec.libraries.epg.data.source.remote.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity

internal class RemoteChannelsMapper : Converter<ContentCompilerModule, List<ProgramEntity>> {
    override fun ContentCompilerModule.convertPrimary(): List<ProgramEntity> {
        val channelsModule: ContentCompilerModule? =
            getModuleOrNull(
                ContentType.LIST_OF_LISTS.type,
            )
        val channels=channelsModule?.children?.filterNotNull()
        val programsList = mutableListOf<ProgramEntity>()
        val programsMapper = EpgProgramMapper()
        // Null channels and programs are skipped and missing lists add nothing, so the result may
        // be empty but is not null.
        for (channel in channels.orEmpty()) {
            val programs = channel.children?.filterNotNull()
            for (program in programs.orEmpty()) {
               programsList.add(programsMapper.convert(program))
            }
        }
        // Returns a read-only copy of the accumulated list.
        return programsList.toList()

    }
}
