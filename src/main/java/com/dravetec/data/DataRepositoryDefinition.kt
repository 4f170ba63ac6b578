/*
 * Koin definition that provides MarkerRepository as a DataRepositoryImpl wired to a data source
 * resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.data.repository.DataRepositoryImpl
import com.dravetec.domain.repository.MarkerRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataRepositoryDefinition : Function2<Scope, ParametersHolder, MarkerRepository> {
    /**
     * Declaring the narrower DataRepositoryImpl return type still satisfies the MarkerRepository
     * result type of Function2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DataRepositoryImpl =
        DataRepositoryImpl(dataSource = p1.get())
}
