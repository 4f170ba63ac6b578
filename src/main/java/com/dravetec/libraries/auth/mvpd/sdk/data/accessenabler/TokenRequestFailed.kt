/*
 * Access-enabler event for a failed token request, which can be turned into an MvpdException that
 * is logged as it is built.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.mvpd.sdk.base.exception.MvpdException

internal data class TokenRequestFailed(
    val resourceId: String?,
    val errorCode: String?,
    val errorDescription: String?,
) : AccessEnablerEvent() {

    /**
     * Null fields become empty strings, and resourceId fills the exception title.
     */
    fun toLoggedException(): MvpdException =
        MvpdException(
            code = errorCode.orEmpty(),
            title = resourceId.orEmpty(),
            description = errorDescription.orEmpty(),
        ).also {
            // Only the error code is logged, not the description.
            AppLogger.error(MvpdException::class.java.simpleName, "TokenRequestFailed ERROR: ${it.code}")
        }
}
