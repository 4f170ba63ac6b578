/*
 * Gives the caller the current user and token headers and returns the populated user unchanged, so
 * the session stays as it was.
 */
package com.dravetec.libraries.auth.core.data.commands

import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.M15AuthSession
import kotlinx.coroutines.CancellableContinuation

class FetchAuthDetailsCommand(continuation: CancellableContinuation<Result<Map<String, String>>>) :
    AuthCommand<Map<String, String>>(continuation) {
    override suspend fun execute(params: Params): Result<M15AuthSession> =
        params.populatedAuthenticationState.run {
            // The caller is resumed before the return, and no failure path exists here.
            resume(
                userAndTokenHeaders.toSuccessResult(),
            )
            populatedUser.toSuccessResult()
        }
}
