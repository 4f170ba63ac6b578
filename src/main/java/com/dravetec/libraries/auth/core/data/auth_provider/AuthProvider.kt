package com.dravetec.libraries.auth.core.data.auth_provider

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.AuthProviderType
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser

/**
 * Sign-in, session-state and profile calls suspend and return kotlin.Result.
 */
interface AuthProvider {
    val provider: AuthProviderType

    /**
     * Does not suspend: the session of [m15AuthIdentity] with [amcnToken] in place of its token.
     */
    fun clearSession(m15AuthIdentity: M15AuthIdentity, amcnToken: AmcnToken): Result<M15AuthSession>

    suspend fun getSessionState(m15AuthIdentity: M15AuthIdentity): Result<UnAuthUser>

    suspend fun signIn(authBase: AuthBase, amcnToken: AmcnToken): Result<M15AuthIdentity>

    suspend fun updateProfile(m15AuthSession: M15AuthSession): Result<M15AuthSession>

    /**
     * Does not suspend: the headers that identify the session's user.
     */
    fun validateSession(m15AuthIdentity: M15AuthIdentity): Result<Map<String, String>>
}
