package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the Access Enabler event stream to only emit events relevant to authentication state and redirect flows.
 */
internal class SetSelectedProviderFlow(private val flow: Flow<AccessEnablerEvent>) : Flow<AccessEnablerEvent> {

    /**
     * Each collect subscribes to the upstream flow again and wraps the collector in the provider
     * filter.
     */
    override suspend fun collect(collector: FlowCollector<AccessEnablerEvent>) {
        flow.collect(SetSelectedProviderFlowCollector(collector))
    }
}
