/*
 * AuthException subclass whose only payload is a URL string.
 */
package com.dravetec.libraries.auth.mvpd.sdk.domain.exception

import com.dravetec.libraries.auth.core.base.exception.AuthException

class MvpdRedirectException(val url: String): AuthException()
