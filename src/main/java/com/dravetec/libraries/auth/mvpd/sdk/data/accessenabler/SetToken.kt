/*
 * Access-enabler event carrying a possibly null token and its resource ID.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

internal data class SetToken(
    val token: String?,
    val resourceId: String?,
) : AccessEnablerEvent()
