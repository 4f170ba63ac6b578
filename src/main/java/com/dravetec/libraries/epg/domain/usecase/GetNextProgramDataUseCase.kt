/*
 * Fetches a channel's program at its current program's end time via getProgramAt, using the short
 * name's hash code, widened to Long, as channel id.
 */
package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class GetNextProgramDataUseCase : EpgKoinComponent {
    private val repository: EpgRepository by inject()

    suspend operator fun invoke(params: Params): Result<Program?> {
        // Repository exceptions become Result.failure; a null program is still returned as a
        // success.
        return runCatching {
            // The channel is identified by the hash code of its short name
            repository.getProgramAt(params.currentProgramEndDateTime, params.channelShortName.hashCode().toLong())
        }
    }

    data class Params(val channelShortName: String, val currentProgramEndDateTime: Long)
}
