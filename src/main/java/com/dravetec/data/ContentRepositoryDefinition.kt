/*
 * Koin definition that satisfies ContentCompilerDataRepository with an AssetContentPathsRepository
 * whose single constructor argument is resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.libraries.content_compiler.data.repository.AssetContentPathsRepository
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerDataRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentRepositoryDefinition : Function2<Scope, ParametersHolder, ContentCompilerDataRepository> {

    /**
     * The argument's type comes from AssetContentPathsRepository's constructor, and Koin throws if
     * no binding of that type is registered.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompilerDataRepository =
        AssetContentPathsRepository(p1.get())
}
