/*
 * Runs authentication commands through a cancellable command processor, passing AnonymousAccount
 * as its initial constructor argument. Work runs on the application coroutine scope injected
 * through Koin, and each command is carried out by an AuthCommandExecutor.
 */
package com.dravetec.libraries.auth.core.data.command_handler

import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.core.data.commands.AuthCommand
import com.dravetec.libraries.auth.core.data.model.AnonymousAccount
import com.dravetec.libraries.auth.core.data.model.AuthenticationState
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.base.base.command.CancellableCommandProcessor
import com.dravetec.libraries.base.base.command.CommandHandler
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.inject

class AuthCommandHandler :
    CancellableCommandProcessor<AuthenticationState, AuthCommand<*>>(
        AnonymousAccount,
    ),
    AuthKoinComponent {
    /**
     * Resolved by Koin on first read, so the scope must be registered under this qualifier before
     * the processor uses it.
     */
    private val scopeLazy by inject<CoroutineScope>(qualifier = Qualifiers.applicationCoroutineScope)

    override val coroutineScope get() = scopeLazy

    override val commandHandler: CommandHandler<AuthCommand<*>, AuthenticationState> = AuthCommandExecutor()
}
