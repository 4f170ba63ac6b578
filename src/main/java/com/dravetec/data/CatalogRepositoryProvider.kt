/*
 * Koin definition factory that exposes a new CatalogRepositoryImpl as SyncRepository, resolving
 * its catalog DAO, remote app config and preferences repository from the same scope by type.
 */
package com.dravetec.data

import com.dravetec.data.repository.CatalogRepositoryImpl
import com.dravetec.domain.repository.SyncRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CatalogRepositoryProvider :
    Function2<Scope, ParametersHolder, SyncRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SyncRepository =
        CatalogRepositoryImpl(
            catalogDao = p1.get(),
            remoteAppConfig = p1.get(),
            preferencesRepository = p1.get()
        )
}
