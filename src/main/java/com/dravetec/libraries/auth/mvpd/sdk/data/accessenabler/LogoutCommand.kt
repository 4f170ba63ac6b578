/*
 * Starts an SDK logout and completes the command's continuation with the outcome of the first
 * logout-relevant event: success, an AuthException, or an MvpdRedirectException when the SDK asks
 * for a page to be shown.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.libraries.auth.core.base.exception.AuthException
import com.dravetec.libraries.auth.mvpd.sdk.domain.exception.MvpdRedirectException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Adobe access enabler command to logout a user from the platform.
 */
internal class LogoutCommand(continuation: Continuation<Result<Unit>>) :
    AccessEnablerCommand<Unit>(continuation) {

    override suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>) {
        context.logout()
        // first() suspends until the filtered stream yields a SetAuthenticationStatus or
        // NavigateToUrl event, then stops collecting, so later events are ignored by this command.
        when (val event = LogoutFlow(events).first()) {
            is SetAuthenticationStatus -> {
                // Status 0 counts as logged out; any other value fails with the SDK code in the
                // message.
                if (event.status == 0) {
                    complete(Unit)
                } else {
                    completeExceptionally(exception = AuthException("Logout error: ${event.code}"))
                }
            }

            is NavigateToUrl -> {
                event.url?.let {
                    completeExceptionally(exception = MvpdRedirectException(it))
                } ?: completeExceptionally(exception = AuthException("NavigateToUrl event with null url"))
            }

            else -> {
                completeExceptionally(exception = AuthException("Invalid event : $event"))
            }
        }
    }
}
