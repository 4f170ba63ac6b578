/*
 * Koin definition that creates a MessagesUseCase on each invoke, injecting the messages repository
 * resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.MessagesUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UseCaseDefinition : Function2<Scope, ParametersHolder, MessagesUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MessagesUseCase {
        return MessagesUseCase(
            messagesRepository = p1.get()
        )
    }
}
