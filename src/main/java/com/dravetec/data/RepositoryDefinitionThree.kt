/*
 * Koin definition that provides TagRepository as a ResetPasswordRepositoryImpl, whose
 * resetPasswordDataSource is resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.data.repository.ResetPasswordRepositoryImpl
import com.dravetec.domain.repository.TagRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinitionThree : Function2<Scope, ParametersHolder, TagRepository> {
    /**
     * The narrower return type is allowed because the implementation satisfies TagRepository.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ResetPasswordRepositoryImpl {
        return ResetPasswordRepositoryImpl(
            resetPasswordDataSource = p1.get(),
        )
    }
}
