/*
 * Signs in an unauthenticated user with the supplied authentication parameters. If an identity is
 * already present, it returns Result.alreadyAuthorised() instead of calling the provider. The
 * outcome is returned to the processor and also resumed to the waiting caller, with auth
 * exceptions unwrapped to their cause.
 */
package com.dravetec.libraries.auth.core.data.commands

import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.base.exception.AuthErrorException
import com.dravetec.libraries.auth.core.base.util.alreadyAuthorised
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import kotlinx.coroutines.CancellableContinuation
import org.koin.core.component.inject

internal class LogInCommand(
    continuation: CancellableContinuation<Result<M15AuthIdentity>>,
    private val authParams: AuthBase,
) : AuthCommand<M15AuthIdentity>(continuation), AuthKoinComponent {
    val authProvider by inject<AuthProvider>()

    /**
     * The token passed in is the unauthenticated user's userStatus.
     */
    private suspend fun callLogin(authParams: AuthBase, authUser: AmcnToken) =
        authProvider.signIn(authParams, authUser)

    override suspend fun execute(params: Params): Result<M15AuthSession> =
        when (val populatedUser = params.populatedAuthenticationState.populatedUser) {
            is UnAuthUser -> {
                callLogin(authParams, populatedUser.userStatus)
            }
            is M15AuthIdentity -> {
                Result.alreadyAuthorised()
            }
        }.also {
            // A Result is either success or failure, so exactly one of these two resumes runs.
            if (it.isSuccess) {
                resume(it.getOrThrow().toSuccessResult())
            }
            it.exceptionOrNull()?.let { throwable ->
                resume(
                    // Auth errors are reported by their underlying cause when there is one
                    throwable.let { error ->
                        if (error is AuthErrorException) {
                            // An AuthErrorException that has no cause is passed on as itself.
                            error.cause ?: error
                        } else {
                            error
                        }
                    }.toFailureResult<M15AuthIdentity>(),
                )
            }
        }
}
