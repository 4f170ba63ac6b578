/*
 * Koin definition that supplies ContractRepository as a new ConfigAuthRepository built without
 * dependencies, so callers see it only as ContractRepository.
 */
package com.dravetec.data

import com.dravetec.data.repository.ConfigAuthRepository
import com.dravetec.domain.repository.ContractRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinitionTwo : Function2<Scope, ParametersHolder, ContractRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContractRepository =
        ConfigAuthRepository()
}
