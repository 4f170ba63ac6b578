/*
 * Koin definition factory that returns the ContentLoader held in
 * ContentCompilerDi.contentCompilerHelper rather than building one; the scope and parameters are
 * unused.
 */
package com.dravetec.data

import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.content_compiler.domain.ContentLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentCompilerRepositoryProvider :
    Function2<Scope, ParametersHolder, ContentLoader> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentLoader =
        ContentCompilerDi.contentCompilerHelper
}
