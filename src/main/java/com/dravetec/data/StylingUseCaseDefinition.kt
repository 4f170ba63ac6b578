/*
 * Koin definition that builds a StylingUseCase parameterised with Styles, passing it the single
 * dependency resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.domain.usecase.StylingUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StylingUseCaseDefinition : Function2<Scope, ParametersHolder, StylingUseCase<Styles>> {
    override fun invoke(p1: Scope, p2: ParametersHolder): StylingUseCase<Styles> =
        StylingUseCase(p1.get())
}
