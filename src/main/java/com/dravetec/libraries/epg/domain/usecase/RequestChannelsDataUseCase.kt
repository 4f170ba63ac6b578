/*
 * Use case that asks the injected repository to request live channel data for a time window.
 */
package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class RequestChannelsDataUseCase : EpgKoinComponent {

    data class Params(
        val startTime: String,
        val endDate: String,
    )

    private val repository: EpgRepository by inject()

    suspend operator fun invoke(params: Params): Result<Unit> {
        /**
         * runCatching turns any exception, including cancellation, into a failed Result instead of
         * throwing.
         */
        return runCatching { repository.requestLiveChannelsData(params.startTime, params.endDate)}
    }
}
