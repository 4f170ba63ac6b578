/*
 * Selects the given provider in the SDK and turns the first authentication-status or redirect
 * event into the command's result. A status of 1 completes successfully, another status clears the
 * selection and fails, and a navigation request fails with an MvpdRedirectException carrying the
 * URL for the caller to load.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.libraries.auth.core.base.exception.AuthException
import com.dravetec.libraries.auth.core.base.exception.GenericAuthException
import com.dravetec.libraries.auth.mvpd.sdk.domain.exception.MvpdRedirectException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Adobe access enabler command to fetch the platform login page url and an initial login progress state.
 */
internal class SetSelectedProviderCommand(
    continuation: Continuation<Result<Unit>>,
    private val mvpdProviderId: String
) : AccessEnablerCommand<Unit>(continuation) {

    override suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>) {
        context.setSelectedProvider(mvpdProviderId)
        // The filter passes only SetAuthenticationStatus and NavigateToUrl, and first() stops
        // collecting after the first of them.
        when (val event = SetSelectedProviderFlow(events).first()) {
            is SetAuthenticationStatus -> {
                if (event.status == 1) {
                    complete(Unit)
                } else {
                    // Clears the selected provider again after a failed authentication
                    context.setSelectedProvider(null)
                    // Only an exact match of the code to ADOBE_AE_NOT_AUTHENTICATED_ERROR maps to
                    // GenericAuthException; any other code, null included, becomes an
                    // AuthException built from the raw code.
                    when (event.code) {
                        ADOBE_AE_NOT_AUTHENTICATED_ERROR -> completeExceptionally(exception = GenericAuthException())
                        else -> completeExceptionally(exception = AuthException(event.code))
                    }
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

    companion object {
        private const val ADOBE_AE_NOT_AUTHENTICATED_ERROR = "User Not Authenticated Error"
    }
}
