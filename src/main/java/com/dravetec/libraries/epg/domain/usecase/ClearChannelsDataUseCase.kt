package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

/**
 * Use case to clear the stored channels data.
 */
class ClearChannelsDataUseCase : EpgKoinComponent {
    private val repository: EpgRepository by inject()

    /**
     * Clears the stored channels data.
     * @return a Result containing success or failure of the operation
     */
    suspend operator fun invoke(): Result<Unit> {
        // Any exception from clearing is returned as a failed Result instead of being thrown to
        // the caller.
        return runCatching {
            repository.clearCache()
        }
    }
}
