/*
 * IOException with a fixed message for a failed token refresh, keeping the optional cause.
 */
package com.dravetec.core.auth

import java.io.IOException

class TokenRefreshException(override val cause: Throwable? = null) : IOException("Token refresh failed", cause)
