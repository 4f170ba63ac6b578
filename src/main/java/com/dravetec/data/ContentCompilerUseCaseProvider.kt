/*
 * Koin definition factory that creates a new ContentCompilerUseCase per call, with its single
 * dependency resolved from the scope by type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.ContentCompilerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentCompilerUseCaseProvider :
    Function2<Scope, ParametersHolder, ContentCompilerUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompilerUseCase =
        ContentCompilerUseCase(p1.get())
}
