/*
 * Koin definition factory that builds MvpdRepositoryImpl as MvpdRepository; both constructor
 * arguments are resolved from the scope by their inferred parameter types.
 */
package com.dravetec.data

import com.dravetec.data.repository.MvpdRepositoryImpl
import com.dravetec.domain.repository.MvpdRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MvpdRepositoryProvider : Function2<Scope, ParametersHolder, MvpdRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MvpdRepository =
        MvpdRepositoryImpl(p1.get(), p1.get())
}
