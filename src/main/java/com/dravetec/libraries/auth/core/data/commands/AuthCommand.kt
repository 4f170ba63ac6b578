/*
 * Base for authentication commands that run against the populated authentication state. Each
 * command returns a session to the processor and reports its own typed outcome to a suspended
 * caller through the continuation.
 */
package com.dravetec.libraries.auth.core.data.commands

import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.libraries.auth.core.data.model.PopulatedAuthenticationState
import com.dravetec.libraries.base.base.command.ContinuationCommand
import kotlinx.coroutines.CancellableContinuation

abstract class AuthCommand<T>(override val continuation: CancellableContinuation<Result<T>>) : ContinuationCommand<AuthCommand.Params, Result<M15AuthSession>, Result<T>>() {
    data class Params(val populatedAuthenticationState: PopulatedAuthenticationState)

    /**
     * Set only by resume, just before the value is handed to the continuation.
     */
    private var completed = false

    open fun isCompleted() = completed

    /** Hands the command's outcome to its caller, once. */
    fun resume(value: Result<T>) {
        completed = true
        resumeWithValue(value)
    }
}
