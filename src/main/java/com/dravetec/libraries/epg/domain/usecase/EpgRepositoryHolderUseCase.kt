/*
 * Keeps a private EpgRepository that Koin resolves lazily, on first access, through
 * EpgKoinComponent.
 */
package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class EpgRepositoryHolderUseCase : EpgKoinComponent {
    private val repository: EpgRepository by inject()
}
