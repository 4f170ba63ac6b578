package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.libraries.auth.core.base.exception.AuthException
import com.dravetec.libraries.auth.core.base.exception.DefaultAuthException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal class GetAuthenticationToken(
    continuation: Continuation<Result<Unit>>,
) : AccessEnablerCommand<Unit>(continuation) {

    override suspend fun run(
        context: AccessEnabler,
        events: Flow<AccessEnablerEvent>,
    ) {
        context.getAuthenticationToken()

        // Suspends until the first SetAuthenticationStatusEvent arrives; other event types on the
        // flow are skipped.
        val result = events
            .filterIsInstance<SetAuthenticationStatusEvent>()
            .first()
        // A status of 1 means the token request succeeded
        if (result.status == 1) {
            complete(Unit)
        } else {
            // Clear the selected provider before reporting the failure
            context.setSelectedProvider(null)
            // Only this exact code becomes DefaultAuthException (no MVPD session yet, which the
            // provider answers by starting the sign-in); any other code is passed through as the
            // AuthException message.
            val exception = if (result.code == "User Not Authenticated Error") {
                DefaultAuthException()
            } else {
                AuthException(result.code)
            }
            completeExceptionally(exception)
        }
    }
}
