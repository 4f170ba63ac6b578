/*
 * Implements the legacy auth provider contract for AMC+ native users. Sign-in requests are routed
 * by parameter type to remote login, short-code ping or passwordless sign-up, and each response is
 * mapped into a user identity. Session validation and token replacement accept only
 * AmcPlusNativeUser and report other types as a failed Result instead of throwing. getSessionState
 * logs the user out remotely and turns the returned token into an unauthenticated user.
 */
package com.dravetec.libraries.auth.amcn.amcn.data.repository

import com.dravetec.core.exceptions.IllegalTypeException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcPlusEmailLoginParams
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcPlusPasswordlessSignUpParams
import com.dravetec.core.auth.model2.AmcPlusShortCodeLoginParams
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.AuthProviderType
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.amcn.base.data.mapper.JwtTokenMapper
import com.dravetec.libraries.auth.amcn.base.data.source.remote.AmcPlusRemoteDataSource
import com.dravetec.libraries.auth.amcn.base.extensions.invalidCreateAccountParams
import com.dravetec.libraries.auth.amcn.base.extensions.invalidUserType
import com.dravetec.libraries.auth.amcn.di.AmcnAuthKoinComponent
import com.dravetec.libraries.auth.core.data.auth_provider.LegacyAuthProvider
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.core.data.mapper.ProfileIdHeaderMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import com.dravetec.libraries.base.base.Converter

internal class AmcPlusAuthProvider : LegacyAuthProvider, AmcnAuthKoinComponent {
    /**
     * Builds the header map that validateSession returns for a native user.
     */
    private val userMapper: Converter<AmcPlusNativeUser, Map<String, String>> = ProfileIdHeaderMapper()
    private val remoteDataSource: AmcPlusRemoteDataSource = AmcPlusRemoteDataSource()
    /**
     * Both mappers read an AuthTokenResponse: this one builds a full identity for login, ping and
     * sign-up, while tokenMapper extracts only the token for the logout path.
     */
    private val responseMapper: Converter<AuthTokenResponse, AmcPlusNativeUser> = JwtTokenMapper()
    private val tokenMapper: Converter<AuthTokenResponse, AmcnToken> = AuthTokenResponseMapper()

    override val provider: AuthProviderType = AuthProviderType.AMCN

    /**
     * Any identity that is not AmcPlusNativeUser yields a failed Result. Its IllegalTypeException
     * records the expected class and the object actually received.
     */
    override fun validateSession(user: M15AuthIdentity): Result<Map<String, String>> {
        return if (user is AmcPlusNativeUser) {
            userMapper.convert(user).toSuccessResult()
        } else {
            IllegalTypeException(expectedClass = AmcPlusNativeUser::class, found = user)
                .toFailureResult()
        }
    }

    override suspend fun signIn(
        user: AuthBase,
        token: AmcnToken
    ): Result<M15AuthIdentity> {
        // Any AuthBase other than the three handled parameter types fails through
        // invalidCreateAccountParams, so callers always get a Result.
        return when (user) {
            is AmcPlusEmailLoginParams -> login(token = token, params = user)
            is AmcPlusShortCodeLoginParams -> shortCodePing(token = token, params = user)
            is AmcPlusPasswordlessSignUpParams -> signUpPasswordless(
                token = token,
                email = user.email,
                country = user.country
            )

            else -> Result.invalidCreateAccountParams(params = user)
        }
    }

    /**
     * No remote call is made here. Unauthenticated and native sessions pass through unchanged, and
     * every other session type fails through invalidUserType.
     */
    override suspend fun updateProfile(session: M15AuthSession): Result<M15AuthSession> {
        return when (session) {
            is UnAuthUser -> Result.success(session)
            is AmcPlusNativeUser -> Result.success(session)
            else -> Result.invalidUserType(user = session)
        }
    }

    override fun clearSession(
        user: M15AuthIdentity,
        newToken: AmcnToken
    ): Result<AmcPlusNativeUser> {
        // The returned user is a copy carrying newToken, so the passed-in user object keeps its
        // old token.
        return if (user is AmcPlusNativeUser) {
            user.copy(token = newToken).toSuccessResult()
        } else {
            IllegalTypeException(expectedClass = AmcPlusNativeUser::class, found = user)
                .toFailureResult()
        }
    }

    /**
     * A failed remote logout passes through unchanged. If mapping the response throws, mapCatching
     * turns the exception into a failed Result, so the caller receives a failure rather than an
     * UnAuthUser.
     */
    override suspend fun getSessionState(user: M15AuthIdentity): Result<UnAuthUser> {
        return when (user) {
            is AmcPlusNativeUser -> remoteDataSource.logout(user = user)
                .mapCatching { tokenMapper.convert(it.data) }
                .mapCatching { UnAuthUser(token = it) }

            else -> Result.invalidUserType(user = user)
        }
    }

    /**
     * The headers are forwarded as given, and only the code field of the response data is
     * returned.
     */
    suspend fun getShortCode(header: Map<String, String>): Result<String> {
        return remoteDataSource.generateShortCode(headers = header)
            .mapCatching { it.data.code }
    }

    /**
     * The current token is sent along with the credentials, and a failed remote call skips the
     * mapper entirely.
     */
    suspend fun login(token: AmcnToken, params: AmcPlusEmailLoginParams): Result<M15AuthIdentity> {
        return remoteDataSource.login(
            token = token,
            email = params.email,
            password = params.password
        ).mapCatching { responseMapper.convert(it.data) }
    }

    suspend fun shortCodePing(
        token: AmcnToken,
        params: AmcPlusShortCodeLoginParams
    ): Result<M15AuthIdentity> {
        // The ping response has the same shape as the login response, so the same responseMapper
        // turns it into an identity.
        return remoteDataSource.shortCodePing(token = token, code = params.code)
            .mapCatching { responseMapper.convert(it.data) }
    }

    suspend fun signUpPasswordless(
        token: AmcnToken,
        email: String,
        country: String
    ): Result<M15AuthIdentity> {
        // The sign-up response is nested one level deeper than login or ping, hence data.token;
        // mapCatching turns a mapper exception into a failed Result instead of throwing.
        return remoteDataSource.signUpPasswordless(
            token = token,
            email = email,
            country = country
        )
            .mapCatching { responseMapper.convert(it.data.token) }
    }

    companion object
}
