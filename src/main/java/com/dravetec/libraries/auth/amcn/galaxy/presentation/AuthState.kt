/*
 * Models the three outcomes of an auth attempt, each tagged with a uuid; only Authenticated
 * carries the user.
 */
package com.dravetec.libraries.auth.amcn.galaxy.presentation

import com.dravetec.core.auth.model2.M15AuthIdentity

sealed interface AuthState {
    data class Authenticated(
        val uuid: String,
        val user: M15AuthIdentity,
    ) : AuthState

    data class Cancelled(
        val uuid: String,
    ) : AuthState

    data class Failed(
        val uuid: String,
        val throwable: Throwable,
    ) : AuthState
}
