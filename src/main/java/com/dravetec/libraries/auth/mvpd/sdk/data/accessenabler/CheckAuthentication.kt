/*
 * Asks the AccessEnabler to check authentication, then waits for the first authentication status
 * event and resumes the caller with true or false. AuthStatusFlow wraps the shared event flow with
 * a collector that forwards only SetAuthenticationStatus events, so first() skips everything else.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

internal class CheckAuthentication(
    continuation: Continuation<Result<Boolean>>
) : AccessEnablerCommand<Boolean>(continuation) {

    override suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>) {
        context.checkAuthentication()

        // Any status other than 1 completes with false, and this command has no
        // completeExceptionally path of its own.
        val nextEvent = AuthStatusFlow(events).first()
        // A status of 1 means the user is authenticated
        complete(nextEvent.status == 1)
    }

    private class AuthStatusFlow(private val upstream: Flow<AccessEnablerEvent>) :
        Flow<SetAuthenticationStatusEvent> {
        override suspend fun collect(collector: FlowCollector<SetAuthenticationStatusEvent>) {
            upstream.collect(AuthStatusCollector(collector))
        }
    }

    private class AuthStatusCollector(private val downstream: FlowCollector<SetAuthenticationStatusEvent>) :
        FlowCollector<AccessEnablerEvent> {
        override suspend fun emit(value: AccessEnablerEvent) {
            when (value) {
                is SetAuthenticationStatusEvent -> downstream.emit(value)
                else -> Unit
            }
        }
    }
}
