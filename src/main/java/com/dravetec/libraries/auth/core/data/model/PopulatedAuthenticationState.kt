/*
 * Authentication state holding a populated session plus two ready-built header maps for outgoing
 * requests.
 */
package com.dravetec.libraries.auth.core.data.model

import com.dravetec.core.auth.model2.M15AuthSession

data class PopulatedAuthenticationState(
    val populatedUser: M15AuthSession,
    val tokenHeaders: Map<String, String>,
    val userAndTokenHeaders: Map<String, String>,
) : AuthenticationState()
