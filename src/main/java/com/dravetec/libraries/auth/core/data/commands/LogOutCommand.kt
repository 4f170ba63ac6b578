/*
 * For logout, asks the auth provider for the session state of an authenticated identity, and
 * returns Result.alreadyUnauthorised() when no identity is signed in. A provider failure is logged
 * under the class name. The outcome is then returned to the processor and also resumed to the
 * waiting caller.
 */
package com.dravetec.libraries.auth.core.data.commands

import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.base.util.alreadyUnauthorised
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import kotlinx.coroutines.CancellableContinuation
import org.koin.core.component.inject

internal class LogOutCommand(continuation: CancellableContinuation<Result<UnAuthUser>>) : AuthCommand<UnAuthUser>(continuation), AuthKoinComponent {
    private val tag = LogOutCommand::class.java.simpleName

    private val authProvider by inject<AuthProvider>()

    override suspend fun execute(params: AuthCommand.Params): Result<M15AuthSession> =
        when (val populatedUser = params.populatedAuthenticationState.populatedUser) {
            is M15AuthIdentity -> authProvider.getSessionState(populatedUser).also {
                // Logging sits in the inner also, so only provider failures are logged and the
                // alreadyUnauthorised result never is.
                if (it.isFailure) {
                    it.exceptionOrNull()?.let { throwable ->
                        AppLogger.errorWithThrowable(
                            tag,
                            "Logout error",
                            throwable,
                        )
                    }
                }
            }

            is UnAuthUser -> {
                // An UnAuthUser short-circuits here, so the provider is never called.
                Result.alreadyUnauthorised()
            }
        }.also {
            // Exactly one resume runs, because a Result is either success or failure, and the
            // caller gets the same session or exception that is returned.
            if (it.isSuccess) {
                resume(it.getOrThrow().toSuccessResult())
            }
            it.exceptionOrNull()?.let { throwable ->
                resume(throwable.toFailureResult<UnAuthUser>())
            }
        }
}
