/*
 * Asks the AccessEnabler to authorize one resource, then waits on the shared event flow for the
 * first token outcome. It resumes the caller's continuation with the token or with a failure. The
 * private flow and collector pair filters the stream so that only SetToken and TokenRequestFailed
 * reach first(). Every other event is passed over without ending the wait.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.libraries.auth.core.base.exception.AuthException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

internal class AuthorizeResource(
    continuation: Continuation<Result<String>>,
    private val resourceId: String
) : AccessEnablerCommand<String>(continuation) {

    override suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>) {
        context.getAuthorization(resourceId)

        // first() suspends until one token event passes the filter, then stops collecting, so only
        // that single outcome decides this command.
        val nextEvent = TokenEventFlow(events).first()
        when (nextEvent) {
            is SetToken ->
                nextEvent.token?.let { complete(it) } ?: completeExceptionally(
                    AuthException("Token is null")
                )

            is TokenRequestFailed ->
                completeExceptionally(nextEvent.toLoggedException())

            else ->
                completeExceptionally(
                    AuthException("Unhandled event : $nextEvent")
                )
        }
    }

    private class TokenEventFlow(private val upstream: Flow<AccessEnablerEvent>) :
        Flow<AccessEnablerEvent> {
        override suspend fun collect(collector: FlowCollector<AccessEnablerEvent>) {
            upstream.collect(TokenEventCollector(collector))
        }
    }

    private class TokenEventCollector(private val downstream: FlowCollector<AccessEnablerEvent>) :
        FlowCollector<AccessEnablerEvent> {
        override suspend fun emit(value: AccessEnablerEvent) {
            // Dropping other events here keeps unrelated traffic from satisfying first().
            when (value) {
                is SetToken, is TokenRequestFailed -> downstream.emit(value)
                else -> Unit
            }
        }
    }
}
