/*
 * Asks the auth provider to refresh the current user's profile and tells the caller whether the
 * refreshed session is an authenticated identity. The refreshed session, or the provider's
 * failure, is also returned to the processor.
 */
package com.dravetec.libraries.auth.core.data.commands

import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import kotlinx.coroutines.CancellableContinuation
import org.koin.core.component.inject

internal class CheckAuthenticationCommand(continuation: CancellableContinuation<Result<Boolean>>) : AuthCommand<Boolean>(continuation), AuthKoinComponent {
    private val authProvider by inject<AuthProvider>()

    override suspend fun execute(params: Params): Result<M15AuthSession> =
        authProvider.updateProfile(params.populatedAuthenticationState.populatedUser).also {
            // Success and failure are exclusive, so exactly one resume runs; for example, an
            // UnAuthUser from the provider resumes with success(false).
            if (it.isSuccess) {
                resume((it.getOrNull() is M15AuthIdentity).toSuccessResult())
            }
            it.exceptionOrNull()?.let { throwable ->
                resume(throwable.toFailureResult<Boolean>())
            }
        }
}
