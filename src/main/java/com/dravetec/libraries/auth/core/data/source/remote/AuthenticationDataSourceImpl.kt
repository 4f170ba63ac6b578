/*
 * Adapts the remote authentication data source onto an AuthManager that Koin resolves lazily on
 * first use. Most calls forward straight to the manager. fetchToken first reads the current
 * session from the state flow and only asks the manager's token source when that session is an
 * MvpdUser; any other session becomes a failed Result.
 */
package com.dravetec.libraries.auth.core.data.source.remote

import com.dravetec.core.exceptions.IllegalTypeException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject

class AuthenticationDataSourceImpl : RemoteAuthDataSource, AuthKoinComponent {

    private val authManager: AuthManager by inject()

    override suspend fun getSession(): Result<UnAuthUser> {
        return authManager.getSession()
    }

    override suspend fun isSessionValid(): Result<Boolean> {
        return authManager.isLoggedIn()
    }

    override fun observeAuthState(): Flow<M15AuthSession> {
        return authManager.observeState()
    }

    override suspend fun fetchToken(
        resourceId: String,
        requestorId: String,
        deviceId: String?,
    ): Result<String> {
        // first() suspends until the flow emits once and then takes that value as the current
        // session. A session of any other type yields a failure wrapping IllegalTypeException
        // instead of throwing.
        return when (val currentSession = observeAuthState().first()) {
            is MvpdUser -> authManager.getTokenSource().fetchToken(currentSession, resourceId, requestorId, deviceId)

            else -> IllegalTypeException(
                MvpdUser::class,
                currentSession
            ).toFailureResult()
        }
    }

    override suspend fun authorize(authBase: AuthBase): Result<M15AuthIdentity?> {
        return authManager.signIn(authBase)
    }

}
