/*
 * Authenticates a user through a pay-TV provider (MVPD) session held by the injected repository
 * and turns it into the app's own identity, token and session types. Sign-in first checks for an
 * MVPD token and selects a provider when none exists. It then runs an entitlement preflight,
 * requests an MVPD token, exchanges it for an app access token over the network API and looks up
 * provider details to build the MVPD user. Profile updates re-check the MVPD side and downgrade
 * the session to an unauthenticated user when it is gone, and full logout runs the MVPD sign-out
 * before the network logout.
 */
package com.dravetec.libraries.auth.mvpd.core

import android.content.Context
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.auth.AuthException2
import com.dravetec.core.exceptions.IllegalTypeException
import com.dravetec.core.extensions.isFeatureEnabled
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.AuthProviderType
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.MvpdAuthBase
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.base.exception.DefaultAuthException
import com.dravetec.libraries.auth.core.base.exception.UserException
import com.dravetec.libraries.auth.core.base.util.defaultException
import com.dravetec.libraries.auth.core.base.util.failureWithMessage
import com.dravetec.libraries.auth.core.base.util.illegalUserTypeException
import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdExtensions
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MediaRatingXmlMapper
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MvpdRawData
import com.dravetec.libraries.auth.mvpd.core.data.remote.model.MediaRatingModel
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.AdobeParameter
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.MvpdEntity
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.MvpdNetworkApi
import com.dravetec.libraries.auth.mvpd.core.di.MvpdKoinComponent
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.inject

/**
 * Channel ids sent to the entitlement check; the first entitled entry returned is used as the MVPD
 * channel.
 */
class MvpdAuthProvider(
    private val engine: MvpdAuthRepository,
    private val mvpdChanelIds: List<String>
) : ExtendedAuthProvider, MvpdKoinComponent {

    private val tag = MvpdAuthProvider::class.java.simpleName
    /**
     * These Koin dependencies are resolved lazily on first access, so the DI graph must be ready
     * before any method here runs.
     */
    private val networkApi: MvpdNetworkApi by inject()
    private val mvpdExtension: MvpdExtensions by inject()
    private val authMapper = AuthTokenResponseMapper()
    private val remoteMapper = MediaRatingXmlMapper()
    private val analytics: AnalyticsTracker by inject()
    private val context: Context by inject()
    override val provider = AuthProviderType.MVPD

    private val configRepository: ConfigRepository by inject()

    override suspend fun signIn(authBase: AuthBase, token: AmcnToken): Result<M15AuthIdentity> {
        // Only MvpdAuthBase inputs are handled; any other AuthBase yields a failed result rather
        // than a thrown exception.
        return if (authBase is MvpdAuthBase) mvpdAuthentication(authBase, token)
        else IllegalTypeException(MvpdAuthBase::class, authBase).toFailureResult()
    }

    override suspend fun updateProfile(session: M15AuthSession): Result<M15AuthSession> {
        // A configured key may switch the MVPD check off; then the session stays as it is
        val featureKey = configRepository.observeConfig().firstOrNull()?.authConfig?.mvpdFeatureKey
        // A missing config or missing key means the check runs; only a present but disabled key
        // skips it.
        if (featureKey != null && !featureKey.isFeatureEnabled()) {
            return session.toSuccessResult()
        }
        val authResult: Result<M15AuthIdentity> = run {
            // return@run leaves just the run block with the failure, which the fold below then
            // classifies.
            val mvpdProviderId = engine.getToken().getOrElse { return@run Result.failure(it) }
            // An empty entitlement list makes first() throw NoSuchElementException, which
            // mapCatching turns into a failure that reaches the else branch and is returned
            // unchanged.
            val mvpdChannel = engine.checkEntitlements(mvpdChanelIds).mapCatching { it.first() }
                .getOrElse { return@run Result.failure(it) }
            userIsAuthenticatedOnMvpdSide(session, mvpdChannel, mvpdProviderId)
        }
        return authResult.fold(
            onSuccess = { Result.success(it) },
            onFailure = { error ->
                when (error) {
                    is DefaultAuthException -> userIsUnauthenticatedOnMvpdSide(session)
                    is AuthException2 -> {
                        // An AuthException2 signs the MVPD side out before the downgrade, a
                        // DefaultAuthException downgrades directly, and any other error is
                        // returned as it is.
                        mvpdLogout()
                        userIsUnauthenticatedOnMvpdSide(session)
                    }

                    else -> error.toFailureResult()
                }
            }
        )
    }

    override fun clearSession(user: M15AuthIdentity, newToken: AmcnToken): Result<M15AuthSession> {
        return mvpdExtension.withMetadata(user, newToken)
    }

    override suspend fun getSessionState(user: M15AuthIdentity): Result<UnAuthUser> {
        // mvpdLogout reports sign-out errors only through its Boolean value, so the AMCN logout is
        // reached even when the MVPD sign-out failed.
        return mvpdLogout().fold(
            onSuccess = { amcnLogout(user.token) },
            onFailure = { Result.failure(it) }
        ).onSuccess {
            // The analytics event fires only when the AMCN logout also succeeded.
            analytics.mvpdLogout(ActionType.ACTIVE)
        }
    }

    override suspend fun requestToken(
        user: MvpdUser,
        mvpdProviderId: String,
        mvpdProviderName: String,
        resource: String?
    ): Result<String> {
        // The user's auth request is combined with the provider id, name and optional resource
        // into a MediaRatingModel and converted by the XML mapper; a mapper exception becomes a
        // failure through runCatching.
        val request = mvpdExtension.toAuthRequest(user).fold(
            onSuccess = { provider ->
                runCatching {
                    val mediaRatingModel = MediaRatingModel(
                        provider,
                        mvpdProviderId,
                        mvpdProviderName,
                        resource
                    )
                    remoteMapper.convert(mediaRatingModel)
                }
            },
            onFailure = { Result.failure(it) }
        )
        // Only a successfully built request reaches authorizeResource; earlier failures pass
        // through untouched.
        return request.fold(
            onSuccess = { engine.authorizeResource(it) },
            onFailure = { Result.failure(it) }
        )
    }

    override fun validateSession(user: M15AuthIdentity): Result<Map<String, String>> {
        return mvpdExtension.toAuthResponse(user)
    }

    private suspend fun userAuthenticated(
        token: AmcnToken,
        channelId: String
    ): Result<M15AuthIdentity> {
        // runCatching turns every error thrown below, including getOrThrow failures and an empty
        // entitlement list, into a failed Result.
        return runCatching {
            // preflight
            AppLogger.debug(tag, ":: userAuthenticated : preFlight : $mvpdChanelIds")
            // An AuthException2 from the entitlement check signs the MVPD side out before
            // getOrThrow rethrows the failure.
            val results = engine.checkEntitlements(mvpdChanelIds).onFailure {
                if (it is AuthException2) mvpdLogout()
            }
            val mvpdChannel = results.getOrThrow().first()
            // channelId is the provider id from getToken or getProvider, while mvpdChannel is the
            // first entitled channel id.
            onPreflightPassed(token, channelId, mvpdChannel).getOrThrow()
        }
    }

    private suspend fun userIsAuthenticatedOnMvpdSide(
        session: M15AuthSession,
        mvpdProviderId: String,
        channelId: String
    ): Result<M15AuthIdentity> {
        // An AmcPlusMvpdUser gets a copy with its chanel field set from mvpdProviderId, an
        // UnAuthUser runs the full token exchange, and other session types fail.
        return when (session) {
            is AmcPlusMvpdUser -> session.copy(chanel = mvpdProviderId).toSuccessResult()
            // A TV Everywhere user keeps no channel, so it stays as it is.
            is TveMvpdUser -> session.toSuccessResult()
            is UnAuthUser -> runCatching {
                onPreflightPassed(
                    session.token,
                    channelId,
                    mvpdProviderId,
                ).getOrThrow()
            }

            else -> illegalUserTypeException(session).toFailureResult()
        }
    }

    private suspend fun userIsUnauthenticatedOnMvpdSide(
        session: M15AuthSession
    ): Result<M15AuthSession> {
        return when (session) {
            is UnAuthUser -> session.toSuccessResult()
            is MvpdUser -> {
                // Only the network logout runs here; unlike amcnLogout, engine.signOut is not
                // called on success.
                val result = networkApi.logout(session.token)
                result.map {
                    authMapper.convert(it.data)
                }.map {
                    // The logout response data is mapped to a fresh token wrapped in UnAuthUser,
                    // and a network failure passes through.
                    UnAuthUser(it)
                }
            }

            else -> illegalUserTypeException(session).toFailureResult()
        }

    }

    private suspend fun userUnAuthenticated(
        token: AmcnToken,
        mvpdAuth: MvpdAuthBase
    ): Result<M15AuthIdentity> {
        // With no MVPD token, the repository resolves the chosen provider from mvpdAuth; its id
        // then feeds the same preflight as an already signed-in user.
        return engine.getProvider(mvpdAuth).onSuccess {
            AppLogger.debug(tag, ":: userUnAuthenticated : setSelectedProvider : $it")
        }.onFailure {
            AppLogger.errorWithThrowable(tag, ":: userUnAuthenticated : setSelectedProvider", it)
        }.fold(
            onSuccess = { userAuthenticated(token, it) },
            onFailure = { Result.failure(it) }
        )
    }

    private suspend fun amcnLogout(token: AmcnToken): Result<UnAuthUser> {
        val response = networkApi.logout(
            token
        )

        val authTokenModel = response.map {
            authMapper.convert(it.data)
        }

        return authTokenModel.map {
            UnAuthUser(it)
        }.apply {
            // The repository sign-out runs only after the network logout succeeded, and its own
            // result does not change the returned value.
            if (isSuccess)
                engine.signOut()
        }
    }

    private suspend fun fullFailureLogout(token: AmcnToken, ex: Throwable): Throwable {

        val logoutResult = mvpdLogout().fold(
            onSuccess = { amcnLogout(token) },
            onFailure = { Result.failure(it) }
        )

        // If either logout fails, the wrapped session falls back to AnonymousUser.
        val userSession = logoutResult.getOrElse { AnonymousUser }

        // The original error and the session the user is left in travel together in UserException,
        // so a caller can report the cause and switch to that session.
        return UserException(ex, userSession)

    }

    private suspend fun getProviderFromRestApi(mvpd: String): Result<MvpdEntity> {

        return networkApi.getProvider(mvpd).fold(
            onSuccess = { response ->
                if (response.success) {
                    runCatching {
                        // A null provider list fails with IllegalArgumentException and an empty
                        // one with NoSuchElementException; runCatching captures both as failures.
                        requireNotNull(response.mvpdList).first()
                    }
                } else {
                    // A response flagged unsuccessful fails with its message, or with an empty
                    // message when none is given.
                    failureWithMessage(response.msg.orEmpty())
                }
            },
            onFailure = {
                Result.failure(it)
            }
        )

    }

    private suspend fun mvpdAuthentication(
        mvpdAuth: MvpdAuthBase,
        token: AmcnToken
    ): Result<M15AuthIdentity> {
        runCatching {
            // A token about to expire aborts sign-in before any MVPD call is made.
            if (token.isExpiringSoon())
                throw defaultException()
        }.onFailure { return Result.failure(it) }
        // checkAuthn
        return engine.getToken().run {
            if (isSuccess) {
                // A successful getToken means an MVPD session already exists, and its value is the
                // provider id.
                val mvpdProviderId = getOrThrow()
                AppLogger.debug(tag, ":: mvpdAuthentication : checkAuthN : $mvpdProviderId ")
                userAuthenticated(token, mvpdProviderId)
            } else {
                // The !! holds because this branch runs only when isSuccess is false.
                // DefaultAuthException means no MVPD sign-in yet, so a provider is selected; any
                // other error is logged and returned.
                when (val error = exceptionOrNull()!!) {
                    is DefaultAuthException -> {
                        AppLogger.debug(tag, ":: mvpdAuthentication : checkAuthN : unauthenticated")
                        userUnAuthenticated(token, mvpdAuth)
                    }

                    else -> {
                        AppLogger.errorWithThrowable(
                            tag,
                            ":: mvpdAuthentication : checkAuthN",
                            error
                        )
                        error.toFailureResult()
                    }
                }
            }
        }
    }

    private suspend fun mvpdLogout(): Result<Boolean> {
        // Sign-out errors are only logged, and the success result carries true or false, so
        // callers chaining with fold go on to their next step either way.
        return engine.signOut().run {
            exceptionOrNull()?.let {
                AppLogger.errorWithThrowable(tag, ":: mvpdLogout : ", it)
            }
            isSuccess.toSuccessResult()
        }
    }

    private suspend fun onPreflightPassed(
        token: AmcnToken,
        channelId: String,
        mvpdChannel: String
    ): Result<M15AuthIdentity> {
        // requestToken
        val request = engine.requestToken().onFailure {
            mvpdLogout()
        }
        // A failed MVPD token request has already signed the MVPD side out before getOrThrow
        // rethrows its error.
        val result = request.getOrThrow()
        // getAuthAccessToken
        AppLogger.debug(tag, ":: preflightPassed : getAuthAccessToken ")
        // The token response map must hold the MVPD Adobe parameter, used as the requestor id; if
        // it is absent, an IllegalArgumentException is thrown.
        val requestorId = requireNotNull(result[AdobeParameter.MVPD.adobeName])
        // Query parameters parsed from the entitled channel string are sent with the app token and
        // the whole token map.
        val params = mvpdExtension.parseQueryParams(mvpdChannel)
        val accessTokenResult = networkApi.getAuthAccessToken(token, result, requestorId, params).onSuccess {
            AppLogger.debug(tag, ":: preflightPassed : getAuthAccessToken : $it ")
        }.onFailure {
            AppLogger.errorWithThrowable(tag, ":: preflightPassed : getAuthAccessToken", it)
            mvpdLogout()
        }
        // The access-token data is mapped into the app's token model; a failed exchange was logged
        // and signed out above and throws here.
        val authToken = authMapper.convert(accessTokenResult.getOrThrow().data)
        // A failed provider lookup logs out everywhere and is thrown to the caller
        val provider = getProviderFromRestApi(channelId).fold(
            onSuccess = { it.toSuccessResult() },
            onFailure = { fullFailureLogout(token, it).toFailureResult<MvpdEntity>() }
        ).getOrThrow()
        // The access token, MVPD token map, provider entity and channel are bundled into
        // MvpdRawData for the extension to build the final MVPD user.
        return mvpdExtension.toMvpdModel(
            MvpdRawData(authToken, result, provider, mvpdChannel)
        ).toSuccessResult()
    }

}
