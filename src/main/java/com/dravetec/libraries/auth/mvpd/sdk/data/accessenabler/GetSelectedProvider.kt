/*
 * Asks the AccessEnabler for the currently selected provider, then suspends until the next
 * SelectedProviderEvent arrives and resolves the command with its Mvpd.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.dravetec.libraries.auth.core.base.exception.AuthException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal class GetSelectedProvider(continuation: Continuation<Result<Mvpd>>) : AccessEnablerCommand<Mvpd>(continuation) {

    override suspend fun run(
        context: AccessEnabler,
        events: Flow<AccessEnablerEvent>,
    ) {
        context.getSelectedProvider()
        val event = events
            .filterIsInstance<SelectedProviderEvent>()
            .first()
        // A null mvpd in that first event fails the command with an AuthException; it does not
        // wait for a later event.
        event.mvpd?.let { complete(it) } ?: completeExceptionally(AuthException("No selected provider"))
    }
}
