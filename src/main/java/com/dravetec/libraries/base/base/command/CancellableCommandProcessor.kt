package com.dravetec.libraries.base.base.command

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

abstract class CancellableCommandProcessor<A, C> constructor(viewState: A) :
    CommandProcessor<A, C>(viewState) where C : ContinuationCommand<*, *, *> {

    override suspend fun executeCommand(command: C, state: A): A {
        // The handler runs in coroutineScope, so it can be cancelled apart from the collector.
        val deferred = coroutineScope.async {
            commandHandler.execute(command, state)
        }
        // Cancelling the command cancels the running handler
        command.invokeOnCancel { deferred.cancel() }
        // A cancelled command leaves the state unchanged, so scan emits the previous state again.
        return deferred.awaitOrThrows(initialReturnValue = state)
    }

    // Falls back to the given value when the awaited work was cancelled
    private suspend inline fun <T> Deferred<T>.awaitOrThrows(initialReturnValue: T): T {
        return try {
            await()
        } catch (exception: CancellationException) {
            initialReturnValue
        }
    }
}
