/*
 * Converts a content-compiler module into a ProgramEntity row for the local EPG store. Ids and
 * dates come from program metadata, titles, genre and rating from text fields, the poster from the
 * images block and the speech text from the tts block. Each field is read through safe calls, so a
 * module with missing properties still yields an entity with defaults or nulls.
 */
package com.dravetec.libraries.epg.data.source.remote.mapping

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.mappers.remote.ImagesMapper
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity

class EpgProgramMapper : Converter<ContentCompilerModule, ProgramEntity> {

    /**
     * Every module yields an entity.
     */
    override fun ContentCompilerModule.convertPrimary(): ProgramEntity {
        // A missing tmsId gives an empty id rather than null.
        val programId = properties?.programMetaData?.tmsId ?: ""
        // The channel id is derived from the network name's hash code
        val programChannelId = properties?.programMetaData?.network?.hashCode()?.toLong() ?: 0L
        val programStartDate = properties?.programMetaData?.startDate
        val programEndDate = properties?.programMetaData?.endDate

        // A new ImagesMapper is made on each call, and a null result leaves the poster URL null.
        val images = ImagesMapper().convertSecondary(properties?.images)
        val programImageUrl = images?.image
        // The episode title wins over the general title. With both set, the episode title is
        // stored, and with neither set, the title stays null.
        val programTitle = properties?.textFields?.episodeTitle?.title ?: properties?.textFields?.title?.title
        val programShowTitle = properties?.textFields?.showTitle?.title
        val programCategory = properties?.textFields?.genre?.title
        val programSeasonEpisode = properties?.textFields?.seasonEpisodeNumber?.title
        val programTvRating = properties?.textFields?.tvContentRating?.title
        val speechText = properties?.tts?.speechText

        return ProgramEntity(
            programId = programId,
            channelParentDbId = programChannelId,
            startDateTime = programStartDate,
            endDateTime = programEndDate,
            programPosterUrl = programImageUrl,
            programTitle = programTitle,
            programShowTitle = programShowTitle,
            programGenre = programCategory,
            programSNumberENumber = programSeasonEpisode,
            tvContentRating = programTvRating,
            ttsSpeechText = speechText
        )
    }
}
