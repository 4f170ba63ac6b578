/*
 * Converts results from the EPG use cases into the core EpgRepository types EpgProgram and
 * EpgEntry. Each suspend method invokes a use case, unwraps its result with getOrNull and copies
 * the fields across one by one. A failed lookup does not throw; it yields an object whose fields
 * are null. The three use cases come from Koin through lazy delegates, so they are resolved only
 * when a method first needs them.
 */
package com.dravetec.libraries.epg.base

import com.dravetec.core.epg.EpgEntry
import com.dravetec.core.epg.EpgProgram
import com.dravetec.core.epg.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import com.dravetec.libraries.epg.domain.usecase.GetChannelWithProgramsUseCase
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import org.koin.core.component.inject

class EpgDataManagerImpl : EpgRepository, EpgKoinComponent {
    override suspend fun getCurrentProgram(channelShortName: String): EpgProgram {
        val programUseCaseResult = getProgramUseCase().invoke(
            GetProgramDataUseCase.Params(channelShortName)
        )
        // A null here makes every field of the returned EpgProgram null. The method never returns
        // null itself, so callers must check fields such as programId to detect a missing program.
        val program = programUseCaseResult.getOrNull()
        return EpgProgram(
            program?.programId,
            program?.channelId,
            program?.startDate,
            program?.endDate,
            program?.posterUrl,
            program?.programTitle,
            program?.programShowTitle,
            program?.programGenre,
            program?.programSNumberENumber,
            program?.tvContentRating,
            program?.ttsSpeechText,
            program?.formattedStartDate,
            program?.formattedEndDate
        )
    }

    /**
     * The channel name and dateTime are passed unchanged into the next-program use case's params;
     * this method does no conversion of the time value.
     */
    override suspend fun getProgramAt(channelShortName: String, dateTime: Long): EpgProgram {
        val nextProgramUseCaseResult = getNextProgramUseCase().invoke(
            GetNextProgramDataUseCase.Params(channelShortName, dateTime)
        )
        // Same as getCurrentProgram: a failure yields an all-null EpgProgram instead of an exception.
        val program = nextProgramUseCaseResult.getOrNull()

        return EpgProgram(
            program?.programId,
            program?.channelId,
            program?.startDate,
            program?.endDate,
            program?.posterUrl,
            program?.programTitle,
            program?.programShowTitle,
            program?.programGenre,
            program?.programSNumberENumber,
            program?.tvContentRating,
            program?.ttsSpeechText,
            program?.formattedStartDate,
            program?.formattedEndDate
        )
    }

    override suspend fun getSchedule(channelShortName: String): EpgEntry {
        val channelUseCaseResult = getChannelUseCase().invoke(
            GetChannelWithProgramsUseCase.Params(channelShortName)
        )

        val channel = channelUseCaseResult.getOrNull()

        // Both a missing channel and a null or empty program list give null here. For example, a
        // channel with programs = [] produces EpgEntry(id, name, logo, null), not an empty list.
        val programs = if (channel != null && !channel.programs.isNullOrEmpty()) {
            ArrayList<EpgProgram>().apply {
                // The safe call is still required because the programs property stays nullable
                // after the check; the copies keep the source order.
                channel.programs?.forEach { program ->
                    add(
                        EpgProgram(
                            program.programId,
                            program.channelId,
                            program.startDate,
                            program.endDate,
                            program.posterUrl,
                            program.programTitle,
                            program.programShowTitle,
                            program.programGenre,
                            program.programSNumberENumber,
                            program.tvContentRating,
                            program.ttsSpeechText,
                            program.formattedStartDate,
                            program.formattedEndDate
                        )
                    )
                }
            }
        } else {
            null
        }

        // When the channel lookup fails, all four EpgEntry fields are null.
        return EpgEntry(
            channel?.channelId,
            channel?.channelName,
            channel?.channelLogo,
            programs
        )
    }
    /**
     * inject() returns a Lazy, so Koin resolves the use case on the first .value access rather
     * than during construction.
     */
    private val programUseCase: Lazy<GetProgramDataUseCase> = inject()

    private val nextProgramUseCase: Lazy<GetNextProgramDataUseCase> = inject()

    private val channelUseCase: Lazy<GetChannelWithProgramsUseCase> = inject()

    /**
     * The Lazy caches its value, so every call after the first returns the same use case instance.
     */
    fun getProgramUseCase() = programUseCase.value

    fun getNextProgramUseCase() = nextProgramUseCase.value

    fun getChannelUseCase() = channelUseCase.value
}
