/*
 * Koin definition that builds the MessagesProvider as a MessagesProviderImpl, whose use case
 * dependency is resolved from the scope at resolution time.
 */
package com.dravetec.data

import com.dravetec.core.message.MessagesProvider
import com.dravetec.data.message.MessagesProviderImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessagesProviderDefinition : Function2<Scope, ParametersHolder, MessagesProvider> {
    /**
     * The return type is narrowed to MessagesProviderImpl, which still satisfies the
     * MessagesProvider type parameter.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MessagesProviderImpl {
        return MessagesProviderImpl(
            useCase = p1.get()
        )
    }
}
