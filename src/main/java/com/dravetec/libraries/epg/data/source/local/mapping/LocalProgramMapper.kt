package com.dravetec.libraries.epg.data.source.local.mapping

import com.dravetec.core.utils.DateFormatter
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class LocalProgramMapper : Converter<ProgramEntity, Program> {
    /**
     * These hold the last formatted times; formatTimes replaces them and convertPrimary clears
     * them when a time is missing.
     */
    private var startTime: String? = null
    private var endTime: String? = null

    companion object

    /**
     * Inputs are epoch seconds, e.g. 3600 becomes 3,600,000 ms. For 10:00 to 11:30 AM the results
     * are "10:00" and "11:30 am".
     */
    private fun formatTimes(
        startSeconds: Long,
        endSeconds: Long,
    ) {
        val dataStartTimeInMillis = TimeUnit.SECONDS.toMillis(startSeconds)
        val dataEndTimeInMillis = TimeUnit.SECONDS.toMillis(endSeconds)

        // The default locale picks the marker text; Locale.ROOT lowercasing keeps case mapping the
        // same everywhere.
        val locale = Locale.getDefault()

        val startTimeAbbreviation =
            DateFormatter.formatTime(dataStartTimeInMillis, "a", locale)
        val endTimeAbbreviation =
            DateFormatter.formatTime(dataEndTimeInMillis, "a", locale)

        // The start time carries its AM/PM marker only when it differs from the end time's
        startTime =
            DateFormatter.formatTime(
                dataStartTimeInMillis,
                if (startTimeAbbreviation == endTimeAbbreviation) "hh:mm" else "hh:mm a",
                locale,
            ).lowercase(Locale.ROOT)
        endTime =
            DateFormatter.formatTime(dataEndTimeInMillis, "hh:mm a", locale).lowercase(Locale.ROOT)
    }

    override fun ProgramEntity.convertPrimary(): Program {
        // If either value is null, the held times are cleared.
        if (startDateTime != null && endDateTime != null) {
            formatTimes(startDateTime, endDateTime)
        } else {
            this@LocalProgramMapper.startTime = null
            this@LocalProgramMapper.endTime = null
        }
        // Speech text placeholders take the held times; a null time is inserted as the text "null".
        return Program(
            programId = programId,
            channelId = channelParentDbId,
            startDate = startDateTime,
            endDate = endDateTime,
            posterUrl = programPosterUrl,
            programTitle = programTitle,
            programShowTitle = programShowTitle,
            programGenre = programGenre,
            programSNumberENumber = programSNumberENumber,
            tvContentRating = tvContentRating,
            ttsSpeechText =
                ttsSpeechText?.replace(
                    "%start-time%",
                    this@LocalProgramMapper.startTime.toString(),
                )?.replace(
                    "%end-time%",
                    this@LocalProgramMapper.endTime.toString(),
                ),
            formattedStartDate = this@LocalProgramMapper.startTime,
            formattedEndDate = this@LocalProgramMapper.endTime,
        )
    }
}
