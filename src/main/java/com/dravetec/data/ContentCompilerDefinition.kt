/*
 * Koin definition that binds the ContentCompiler type to a new ContentCompilerRepositoryImpl, so
 * dependents receive the implementation only through ContentCompiler.
 */
package com.dravetec.data

import com.dravetec.data.content_compiler.ContentCompiler
import com.dravetec.data.repository.ContentCompilerRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentCompilerDefinition : Function2<Scope, ParametersHolder, ContentCompiler> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompiler =
        ContentCompilerRepositoryImpl()
}
