/*
 * Access-enabler event wrapping a status as a nullable ApiError.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.callback.model.ApiError

internal data class Status(
    val status: ApiError?,
) : AccessEnablerEvent()
