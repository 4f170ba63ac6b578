/*
 * Wraps a failure cause with the related user marker and no message.
 */
package com.dravetec.libraries.auth.core.base.exception

import com.dravetec.core.auth.model2.M15AuthMarker

class UserException(
    cause: Throwable,
    val user: M15AuthMarker
) : AuthException(null, cause)
