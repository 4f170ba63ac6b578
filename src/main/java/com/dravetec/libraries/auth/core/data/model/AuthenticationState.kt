/*
 * Sealed root for authentication states, whose subclasses must share its module and package.
 */
package com.dravetec.libraries.auth.core.data.model

sealed class AuthenticationState
