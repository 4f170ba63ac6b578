package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out Access Enabler events to only those relevant to the logout flow.
 */
internal class LogoutFlowCollector(private val collector: FlowCollector<AccessEnablerEvent>) :
    FlowCollector<AccessEnablerEvent> {

    /**
     * Other event types are dropped without being passed on, so first() in LogoutCommand waits
     * past them.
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
