/*
 * Turns an auth command plus the current authentication state into the next state. execute first
 * makes the state valid. An anonymous state loads a stored identity or fetches an unauthenticated
 * token, and a populated state is refreshed only when its token expires soon. The command then
 * runs against that valid state, and the session it returns is refreshed, reused or rebuilt into
 * request headers. Failures pass through handle, which rebuilds headers for retryable HTTP errors
 * and asks the provider about the session on auth errors. Failures that are left unresolved after
 * the command runs end in AnonymousAccount.
 */
package com.dravetec.libraries.auth.core.data.command_handler

import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.base.exception.AuthErrorException
import com.dravetec.libraries.auth.core.base.util.responseToResult
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.data.commands.AuthCommand
import com.dravetec.libraries.auth.core.data.model.AnonymousAccount
import com.dravetec.libraries.auth.core.data.model.AuthenticationState
import com.dravetec.libraries.auth.core.data.model.PopulatedAuthenticationState
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenNetworkApi
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.base.command.CommandHandler
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject

internal class AuthCommandExecutor :
    CommandHandler<AuthCommand<*>, AuthenticationState>,
    AuthKoinComponent {

    companion object

    private val tag: String = AuthCommandExecutor::class.java.simpleName
    private val authProvider: AuthProvider by inject()
    private val storage: AuthStorage<M15AuthMarker> by inject(CoreQualifiers.userStorage)
    private val networkConverter: Converter<AuthTokenResponse, AmcnToken> by inject(CoreQualifiers.dataToToken)
    private val mapConverter: Converter<AmcnToken, Map<String, String>> by inject(CoreQualifiers.authDataToToken)
    private val networkApi: TokenNetworkApi by inject()

    /**
     * If no valid state can be made, the command is resumed with the error and never executed. A
     * TokenRefreshException then falls back to a new unauthenticated token, and any other error
     * keeps the incoming state unchanged.
     */
    override suspend fun execute(
        command: AuthCommand<*>,
        state: AuthenticationState,
    ): AuthenticationState {
        val validSession = toValidState(state)
        val throwable = validSession.exceptionOrNull()
        return if (throwable != null) {
            command.resumeWithValue(throwable.toFailureResult())
            if (throwable is TokenRefreshException) {
                callNetworkGetUnAuthToken().getOrNull() ?: AnonymousAccount
            } else {
                state
            }
        } else {
            // A failure here, including a failed unauthenticated-token fallback, drops the user to
            // AnonymousAccount.
            runCommand(validSession.getOrThrow(), command).getOrNull() ?: AnonymousAccount
        }
    }

    private suspend fun toValidState(
        state: AuthenticationState,
    ): Result<PopulatedAuthenticationState> {
        return when (state) {
            AnonymousAccount -> getPopulatedState()
            is PopulatedAuthenticationState -> toCheckedState(state)
        }
    }

    /**
     * Asks the provider for the session's state and builds headers from it. Any failure in either
     * step is replaced by a fresh unauthenticated token, so only that network call's failure is
     * returned.
     */
    private suspend fun callAuthProviderLogout(
        session: M15AuthIdentity,
    ): Result<PopulatedAuthenticationState> = authProvider.getSessionState(session)
        .fold(
            onSuccess = { buildAuthState(it) },
            onFailure = { Result.failure<PopulatedAuthenticationState>(it) },
        )
        .fold(
            onSuccess = { Result.success(it) },
            onFailure = { callNetworkGetUnAuthToken() },
        )

    /**
     * Each step unwraps with getOrThrow inside runCatching, so the first failing step becomes the
     * returned failure. The unauthenticated session adds no user headers.
     */
    private suspend fun callNetworkGetUnAuthToken(): Result<PopulatedAuthenticationState> =
        runCatching {
            val unAuthN = networkApi.getUnAuthToken().getOrThrow()
            val tokenResponse = unAuthN.responseToResult().getOrThrow()
            val token = networkConverter.convert(tokenResponse)
            buildAuthState(UnAuthUser(token)).getOrThrow()
        }

    /**
     * On success the new token is passed to authProvider.clearSession with the old session, and
     * the session it returns is what gets built. Any failure is routed through handle using the
     * old session, so a retryable HTTP error keeps the old session with rebuilt headers.
     */
    private suspend fun callNetworkRefresh(
        session: M15AuthIdentity,
    ): Result<PopulatedAuthenticationState> = runCatching {
        val refreshResponse = networkApi.refreshToken(session).getOrThrow()
        val token = networkConverter.convert(refreshResponse.data)
        val populated = authProvider.clearSession(session, token).getOrThrow()
        buildAuthState(populated).getOrThrow()
    }.fold(
        onSuccess = { Result.success(it) },
        onFailure = {
            handle(
                throwable = it,
                session = session,
            )
        },
    )

    /**
     * Builds headers from the token and, for identities only, from provider validation.
     */
    private fun buildAuthState(
        session: M15AuthSession,
    ): Result<PopulatedAuthenticationState> = runCatching {
        val tokenHeaders = mapConverter.convert(session.userStatus)
        val populatedHeaders = when (session) {
            is UnAuthUser -> emptyMap()
            is M15AuthIdentity -> authProvider.validateSession(session).getOrThrow()
        }
        // With Map plus, keys present in both maps take the token's value: {"a":"1"} + {"a":"2"}
        // gives "a" = "2".
        val headers = populatedHeaders + tokenHeaders
        PopulatedAuthenticationState(
            populatedUser = session,
            tokenHeaders = tokenHeaders,
            userAndTokenHeaders = headers,
        )
    }

    /**
     * A completed command on an identity forces a network refresh. Otherwise an unchanged session
     * reuses the current state without rebuilding headers, and a changed session is rebuilt.
     */
    private suspend fun prepareNewStateIfNeed(
        authState: PopulatedAuthenticationState,
        session: M15AuthSession,
        refreshToken: Boolean,
    ): Result<PopulatedAuthenticationState> {
        return if (refreshToken && session is M15AuthIdentity) {
            callNetworkRefresh(session)
        } else if (authState.populatedUser == session) {
            authState.toSuccessResult()
        } else {
            buildAuthState(session)
        }
    }

    private suspend fun runCommand(
        authState: PopulatedAuthenticationState,
        command: AuthCommand<*>,
    ): Result<PopulatedAuthenticationState> {
        val commandResult = command.execute(AuthCommand.Params(authState))
        // A success skips the error path through the elvis return.
        val commandError = commandResult.exceptionOrNull()
            ?: return prepareNewStateIfNeed(
                authState = authState,
                session = commandResult.getOrThrow(),
                refreshToken = command.isCompleted(),
            )
        // a failure that handle() passes through unchanged keeps the current state
        return handle(commandError, authState.populatedUser).fold(
            onSuccess = { Result.success(it) },
            onFailure = {
                if (it == commandError)
                    authState.toSuccessResult()
                else
                    it.toFailureResult()
            },
        )
    }

    /**
     * Recovers from a failure: retryable network errors rebuild the state,
     * auth errors fall back to the provider logout.
     * */
    private suspend fun handle(
        throwable: Throwable,
        session: M15AuthSession,
    ): Result<PopulatedAuthenticationState> = run {
        // Every failure is logged before it is classified.
        AppLogger.warn(tag, ":: Throwable.handle : $throwable")
        when (throwable) {
            is NetworkManagerHttpException -> {
                // A non-retryable error returns the same throwable instance, which callers compare
                // by equality.
                if (throwable.isRetryable())
                    buildAuthState(session)
                else
                    throwable.toFailureResult()
            }

            is AuthErrorException -> {
                // Recovery uses the identity carried by the exception, not the session passed in.
                callAuthProviderLogout(throwable.authError)
            }

            else -> {
                throwable.toFailureResult()
            }
        }
    }

    /**
     * A state that is not expiring soon is returned as is with no network call. Otherwise the kind
     * of session decides between a new unauthenticated token and a refresh.
     */
    private suspend fun toCheckedState(
        authState: PopulatedAuthenticationState,
    ): Result<PopulatedAuthenticationState> =
        authState.run {
            if (!populatedUser.userStatus.isExpiringSoon())
                Result.success(this)
            else {
                when (val session = populatedUser) {
                    is UnAuthUser -> callNetworkGetUnAuthToken()
                    is M15AuthIdentity -> callNetworkRefresh(session)
                }
            }
        }

    private suspend fun getPopulatedState(): Result<PopulatedAuthenticationState> {
        // Waits at most 10 seconds for the first session emitted by storage. A timeout, or a
        // session that is not an M15AuthIdentity, gives null.
        val npu = withTimeoutOrNull(10_000) { // npu - nullable populated user
            storage.retrieve().filterIsInstance<M15AuthSession>().first()
        } as? M15AuthIdentity
        // This value is only written to the log below.
        val storageLoadState = storage.hashCode()
        AppLogger.verbose(tag, ":: getPopulatedState : npu : $npu : $storageLoadState")
        return if (npu == null) {
            callNetworkGetUnAuthToken()
        } else {
            when {
                // A soon-expiring refresh token cannot be refreshed, so the stored identity is
                // dropped for an unauthenticated token.
                npu.userStatus.isRefreshExpiringSoon() -> {
                    callNetworkGetUnAuthToken()
                }

                // A refresh is attempted only if the provider's profile update succeeds with an
                // identity. A failure or a non-identity result falls back to an unauthenticated
                // token.
                authProvider.updateProfile(npu).getOrNull() is M15AuthIdentity -> {
                    callNetworkRefresh(npu)
                }

                else -> {
                    callNetworkGetUnAuthToken()
                }
            }
        }
    }
}
