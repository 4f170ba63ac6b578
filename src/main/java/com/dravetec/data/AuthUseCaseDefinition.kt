/*
 * Koin definition that builds a SignOutUseCase with no constructor dependencies; the return type
 * is inferred from that constructor call.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.auth.SignOutUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthUseCaseDefinition : Function2<Scope, ParametersHolder, SignOutUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder) = SignOutUseCase()
}
