package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

/**
 * Use case to get the program data for a channel.
 * The channel is identified by the hash code of its short name.
 */
class GetProgramDataUseCase : EpgKoinComponent {
    private val repository: EpgRepository by inject()

    /**
     * Gets the program data for a channel.
     * @param params holds the channel short name
     * @return Result containing the program or an error
     */
    suspend operator fun invoke(params: Params): Result<Program?> {
        // Failures are wrapped in the Result rather than thrown; a success can still hold null.
        return runCatching {
            // The id is built exactly as in the other channel use cases.
            repository.getCurrentProgram(params.channelShortName.hashCode().toLong())
        }
    }

    data class Params(val channelShortName: String)
}
