package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus

/**
 * Access enabler event used to set metadata status.
 *
 * @property key the [MetadataKey] sent to the flow.
 * @property status the [MetadataStatus] indicating whether metadata has been sent successfully for the given [key].
 */
internal data class SetMetadataStatus(val key: MetadataKey?, val status: MetadataStatus?) : AccessEnablerEvent()
