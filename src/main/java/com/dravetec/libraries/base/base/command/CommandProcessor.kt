/*
 * Folds queued commands into a running state. emit() sends each command from coroutineScope onto
 * an unbounded channel. commandsFlow starts from the constructor's state and applies commands in
 * arrival order through executeCommand, emitting every intermediate state. Commands are processed
 * only while commandsFlow is collected.
 */
package com.dravetec.libraries.base.base.command

import com.dravetec.core.command.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

abstract class CommandProcessor<A, C> constructor(viewState: A) where C : Command<*, *> {

    abstract val coroutineScope: CoroutineScope
    abstract val commandHandler: CommandHandler<C, A>
    private val commandChannel = Channel<C>(Channel.UNLIMITED)
    val commandsFlow = commandChannel.receiveAsFlow().scan(viewState) { state, command ->
        executeCommand(command, state)
    }

    open suspend fun executeCommand(command: C, state: A): A =
        commandHandler.execute(command, state)

    open fun emit(command: C) {
        coroutineScope.launch {
            commandChannel.send(command)
        }
    }
}
