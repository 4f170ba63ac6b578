/*
 * Declares the sign-in manager's calls. Suspending reads and the sign-in report failure inside
 * Result. A token source fetches MVPD tokens, and a flow reports session changes.
 */
package com.dravetec.libraries.auth.core.data.auth_manager

import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import kotlinx.coroutines.flow.Flow

interface AuthManager {
    suspend fun fetchUserAttributes(): Result<Map<String, String>>

    suspend fun getSession(): Result<UnAuthUser>

    fun getTokenSource(): AuthManagerTokenSource

    suspend fun isLoggedIn(): Result<Boolean>

    fun observeState(): Flow<M15AuthSession>

    /**
     * On success, gives the signed-in identity, itself an M15AuthSession.
     */
    suspend fun signIn(authBase: AuthBase): Result<M15AuthIdentity>
}
