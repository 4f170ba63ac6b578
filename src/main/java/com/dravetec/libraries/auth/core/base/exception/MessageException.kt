/*
 * Auth error built from a required message and no cause.
 */
package com.dravetec.libraries.auth.core.base.exception

class MessageException(message: String) : AuthException(message)
