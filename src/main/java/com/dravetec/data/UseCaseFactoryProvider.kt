/*
 * Koin definition factory that creates a new ClearCatalogUseCase per call, with its single
 * dependency resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.ClearCatalogUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UseCaseFactoryProvider : Function2<Scope, ParametersHolder, ClearCatalogUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ClearCatalogUseCase =
        ClearCatalogUseCase(p1.get())
}
