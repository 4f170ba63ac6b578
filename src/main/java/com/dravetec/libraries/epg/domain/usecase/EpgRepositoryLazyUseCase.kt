/*
 * Exposes an EpgRepository that Koin resolves lazily on first read, then reuses for later reads.
 */
package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class EpgRepositoryLazyUseCase : EpgKoinComponent {
    val repository: EpgRepository by inject()
}
