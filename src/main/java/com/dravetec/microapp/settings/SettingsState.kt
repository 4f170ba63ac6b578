package com.dravetec.microapp.settings

import com.dravetec.core.auth.model2.M15AuthIdentity

/**
 * Sealed state model describing the authentication state of the Settings module.
 */
sealed class SettingsState {
    /**
     * Authenticated state containing the signed-in user.
     *
     * @property user The signed-in user.
     */
    data class AuthenticatedState(
        val user: M15AuthIdentity
    ) : SettingsState()
    /** Unauthenticated state used when no user is signed in. */
    object Unauthenticated : SettingsState()
}
