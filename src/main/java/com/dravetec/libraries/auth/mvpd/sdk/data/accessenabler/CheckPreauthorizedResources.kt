/*
 * Asks the AccessEnabler which of the given resource ids are preauthorized and resumes the caller
 * with the returned list. The ids are copied into an ArrayList for the call. The shared event flow
 * then passes through a private flow and collector, so first() waits only for a
 * PreauthorizedResources event.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

internal class CheckPreauthorizedResources(
    continuation: Continuation<Result<List<String>>>,
    private val resources: List<String>
) : AccessEnablerCommand<List<String>>(continuation) {

    override suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>) {
        // A new ArrayList is built so the call gets that type whatever List implementation was
        // passed in.
        context.checkPreauthorizedResources(ArrayList(resources))

        val nextEvent = PreauthorizedResourcesFlow(events).first()
        // A null resources field yields an empty list, so the caller never receives null.
        complete(nextEvent.resources?.toList() ?: emptyList())
    }

    private class PreauthorizedResourcesFlow(private val upstream: Flow<AccessEnablerEvent>) :
        Flow<PreauthorizedResourcesEvent> {
        override suspend fun collect(collector: FlowCollector<PreauthorizedResourcesEvent>) {
            upstream.collect(PreauthorizedResourcesCollector(collector))
        }
    }

    private class PreauthorizedResourcesCollector(private val downstream: FlowCollector<PreauthorizedResourcesEvent>) :
        FlowCollector<AccessEnablerEvent> {
        override suspend fun emit(value: AccessEnablerEvent) {
            when (value) {
                is PreauthorizedResourcesEvent -> downstream.emit(value)
                else -> Unit
            }
        }
    }
}
