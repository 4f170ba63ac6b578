package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

/**
 * Access enabler event sent when the current authentication status changes.
 *
 * @property status the flag value indicating the current status.
 * @property code the status message.
 */
internal data class SetAuthenticationStatus(val status: Int, val code: String?) : AccessEnablerEvent()
