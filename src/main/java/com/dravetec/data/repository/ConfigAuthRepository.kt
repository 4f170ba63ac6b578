/*
 * Declares a ContractRepository implementation whose only state is two lazily injected Koin
 * dependencies: the local app config and the auth repository.
 */
package com.dravetec.data.repository

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.domain.repository.ContractRepository
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import org.koin.core.component.inject

class ConfigAuthRepository : ContractRepository, DataKoinComponent {
    private val configLazy = inject<LocalAppConfig>()
    private val authRepositoryLazy = inject<AuthRepository>()
}
