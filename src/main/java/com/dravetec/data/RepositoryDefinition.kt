/*
 * Koin definition that provides StylingRepository as a new StylesRepositoryImpl with no
 * constructor dependencies, exposed only through the StylingRepository type.
 */
package com.dravetec.data

import com.dravetec.data.repository.StylesRepositoryImpl
import com.dravetec.domain.repository.StylingRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition : Function2<Scope, ParametersHolder, StylingRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): StylingRepository =
        StylesRepositoryImpl()
}
