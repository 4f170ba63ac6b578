/*
 * Koin definition factory creating a new CatalogUseCase on each call from one dependency resolved
 * out of the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.CatalogUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UseCaseProvider2 : Function2<Scope, ParametersHolder, CatalogUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CatalogUseCase =
        CatalogUseCase(p1.get())
}
