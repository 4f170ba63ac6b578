package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the Access Enabler event stream to only emit events relevant to the logout flow.
 */
internal class LogoutFlow(private val flow: Flow<AccessEnablerEvent>) : Flow<AccessEnablerEvent> {

    /**
     * Each collect subscribes to the upstream flow again and passes events through the logout
     * filter.
     */
    override suspend fun collect(collector: FlowCollector<AccessEnablerEvent>) {
        flow.collect(LogoutFlowCollector(collector))
    }
}
