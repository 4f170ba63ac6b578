/*
 * Receives callbacks from the Adobe access enabler SDK, logs each one and republishes it as a
 * typed AccessEnablerEvent on a single shared flow. Every delegate method follows the same path:
 * build a tag, log the arguments, wrap them in the matching event class and hand the event to
 * postEvent. Commands collect events() and filter the stream for the event types they wait on, so
 * the bridge keeps no state besides the flow. The flow has no replay, so a collector only sees
 * events emitted after it subscribes.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError
import com.adobe.adobepass.accessenabler.models.Event
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.dravetec.core.utils.AppLogger
import java.util.ArrayList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Adobe access enabler SDK event bridge. Listens to possible events and sends them as [AccessEnablerEvent] to it's
 * [eventChannel]. Collectors can then collect the event updates using [events].
 */
internal class AccessEnablerEventBridge : IAccessEnablerDelegate {

    /**
     * Replay is zero and up to 1000 events are buffered for slow collectors; while no collector is
     * subscribed, emissions succeed at once and the event is discarded.
     */
    private val eventChannel = MutableSharedFlow<AccessEnablerEvent>(
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun tokenRequestFailed(resourceId: String?, errorCode: String?, errorDescription: String?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "tokenRequestFailed: resourceId - $resourceId, errorCode - $errorCode, errorDescription - $errorDescription")
        postEvent(event = TokenRequestFailed(resourceId, errorCode, errorDescription))
    }

    override fun setAuthenticationStatus(status: Int, code: String?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "setAuthenticationStatus: status - $status, code - $code")
        postEvent(event = SetAuthenticationStatus(status, code))
    }

    override fun status(status: ApiError?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.info(tag, "status - ${status.toString()}")
        postEvent(event = Status(status))
    }

    override fun displayProviderDialog(mvpds: ArrayList<Mvpd>?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "displayProviderDialog: mvpds - $mvpds")
        postEvent(event = DisplayProviderDialog(mvpds))
    }

    override fun selectedProvider(mvpd: Mvpd?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "selectedProvider: mvpd - $mvpd")
        postEvent(event = SelectedProvider(mvpd))
    }

    override fun preauthorizedResources(resources: ArrayList<String>?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "preauthorizedResources: resources - $resources")
        postEvent(event = PreauthorizedResources(resources))
    }

    override fun setToken(token: String?, resourceId: String?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "setToken: token - $token, resourceId - $resourceId")
        postEvent(event = SetToken(token, resourceId))
    }

    override fun setRequestorComplete(status: Int) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "setRequestorComplete: status - $status")
        postEvent(event = SetRequestorComplete(status))
    }

    override fun setMetadataStatus(key: MetadataKey?, status: MetadataStatus?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "setMetadataStatus: key - $key, status - $status")
        postEvent(event = SetMetadataStatus(key, status))
    }

    override fun navigateToUrl(url: String?) {
        val tag = AccessEnablerEventBridge::class.java.simpleName
        AppLogger.debug(tag, "navigateToUrl: url - $url")
        postEvent(event = NavigateToUrl(url))
    }

    override fun sendTrackingData(event: Event?, data: ArrayList<String?>?) {
        // Tracking callbacks with a null event or null data are dropped without logging or
        // posting, which lets SendTrackingData declare both properties non-null.
        if (event != null && data != null) {
            val tag = AccessEnablerEventBridge::class.java.simpleName
            AppLogger.debug(tag, "sendTrackingData: event - $event, data - $data")
            postEvent(event = SendTrackingData(event, data))
        }
    }

    /**
     * Publishes an event to the [eventChannel].
     */
    private fun postEvent(event: AccessEnablerEvent) {
        // tryEmit returns false only when a collector is subscribed and the 1000-slot buffer is
        // full; the loop then blocks the calling SDK thread for a second per attempt until a slow
        // collector frees a slot, so no event is lost but the callback does not return until then.
        while (!eventChannel.tryEmit(event)) {
            Thread.sleep(1000)
        }
    }

    /**
     * Returns [SharedFlow] of [AccessEnablerEvent]s.
     */
    fun events(): Flow<AccessEnablerEvent> {
        // Read-only view, so collectors cannot emit into the bridge's flow; each collector
        // receives every event posted while it is subscribed.
        return eventChannel.asSharedFlow()
    }
}
