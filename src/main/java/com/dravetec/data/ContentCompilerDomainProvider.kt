/*
 * Koin definition factory that builds a ContentCompilerInteractor from the endpoint paths
 * repository and environment name use case, both resolved from the calling scope by type.
 */
package com.dravetec.data

import com.dravetec.content_compiler.domain.ContentCompilerInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentCompilerDomainProvider :
    Function2<Scope, ParametersHolder, ContentCompilerInteractor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompilerInteractor = ContentCompilerInteractor(
        endpointPathsRepository = p1.get(),
        environmentNameUseCase = p1.get()
    )
}
