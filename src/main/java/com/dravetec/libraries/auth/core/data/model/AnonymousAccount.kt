package com.dravetec.libraries.auth.core.data.model

/**
 * The state before any session is known.
 */
object AnonymousAccount : AuthenticationState()
