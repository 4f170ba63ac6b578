package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out Access Enabler events to only those relevant to the SetSelectedProvider authentication flow.
 */
internal class SetSelectedProviderFlowCollector(private val collector: FlowCollector<AccessEnablerEvent>) :
    FlowCollector<AccessEnablerEvent> {

    /**
     * Uses the same filter as LogoutFlowCollector: other event types are dropped, so first() in
     * the command waits past them.
     */
    override suspend fun emit(value: AccessEnablerEvent) {
        when (value) {
            is SetAuthenticationStatus,
            is NavigateToUrl -> {
                collector.emit(value)
            }

            else -> {}
        }
    }
}
