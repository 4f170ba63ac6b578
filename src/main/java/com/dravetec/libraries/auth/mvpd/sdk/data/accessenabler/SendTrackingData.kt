package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Event
import java.util.ArrayList

/**
 * Access enabler event used to send tracking data.
 *
 * @property event the [Event] type that was executed.
 * @property data the data sent with the given [event].
 */
internal data class SendTrackingData(val event: Event, val data: ArrayList<String?>) : AccessEnablerEvent()
