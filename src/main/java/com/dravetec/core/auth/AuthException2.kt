/*
 * Exception for auth errors, with an optional message and cause.
 */
package com.dravetec.core.auth

class AuthException2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
