/*
 * Koin definition factory that forwards the LoadContentUseCase held by ContentCompilerDi instead
 * of constructing one; the scope and parameters are unused.
 */
package com.dravetec.data

import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentCompilerProvider : Function2<Scope, ParametersHolder, LoadContentUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LoadContentUseCase =
        ContentCompilerDi.contentCompilerUseCase
}
