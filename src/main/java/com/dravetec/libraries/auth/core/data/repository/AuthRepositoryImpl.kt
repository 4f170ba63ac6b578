/*
 * Holds the latest auth state from the remote data source in several hot state flows, so plain
 * getters can read the current user, sign-in flag, access token and subscription status without
 * suspending. Each flow starts eagerly in the injected application scope when the repository is
 * built, and stays active as long as that scope does. Session checks and token fetching are
 * suspend calls that pass straight through to the remote data source.
 */
package com.dravetec.libraries.auth.core.data.repository

import com.dravetec.core.auth.model.OnboardingSubscriptionStatus
import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.source.remote.RemoteAuthDataSource
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.base.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.inject

class AuthRepositoryImpl: AuthRepository, AuthKoinComponent {
    private val coroutineScope: CoroutineScope by inject(qualifier = Qualifiers.applicationCoroutineScope)

    private val converter: Converter<AmcnToken, SubscriptionStatus> by inject(qualifier = CoreQualifiers.accessTokenToEntitlementsChecker)

    private val remoteDataSource: RemoteAuthDataSource by inject()

    /**
     * Holds null until the first session arrives, then the token from the latest session's user
     * status.
     */
    private val accessTokenState = remoteDataSource.observeAuthState().map { session -> session.userStatus.token }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    /**
     * The initial value is AnonymousUser, so getCurrentUser returns it until the remote source
     * first emits.
     */
    private val userState: StateFlow<M15AuthMarker> =
        remoteDataSource.observeAuthState()
            .onEach { AppLogger.debug("${this::class.java.simpleName}", ":: user : $it") }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = AnonymousUser,
            )

    /**
     * True only when the latest session is an M15AuthIdentity, and false before the first
     * emission.
     */
    private val authenticatedState =
        remoteDataSource.observeAuthState()
            .map { session -> session is M15AuthIdentity }
            .onEach { AppLogger.debug("${this::class.java.simpleName}", ":: authenticatedState : $it") }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = false,
            )

    /**
     * This must stay below userState, because properties initialize in declaration order and this
     * one reads userState. Only M15AuthSession values reach the converter, so the value stays
     * OnboardingSubscriptionStatus(null) until one passes the filter.
     */
    private val userProfileState =
        userState
            .filterIsInstance<M15AuthSession>()
            .map { user -> converter.convert(user.userStatus) }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = OnboardingSubscriptionStatus(null),
            )

    /**
     * Replaces the success value of getSession with Unit, and a failed Result passes through
     * unchanged.
     */
    override suspend fun signOut(): Result<Unit> =
        remoteDataSource.getSession().map {
            Unit
        }

    override suspend fun validateSession(): Result<Boolean> =
        remoteDataSource.isSessionValid()

    override fun observeAuthState(): Flow<M15AuthSession> =
        remoteDataSource.observeAuthState()

    override suspend fun fetchToken(
        guid: String,
        title: String,
        rating: String
    ): Result<String> {
        // Logs the content arguments at debug level before delegating.
        AppLogger.debug(
            "${this::class.java.simpleName}",
            ":: authorizeMvpdResource : guid:$guid : title: $title : rating: $rating"
        )
        return remoteDataSource.fetchToken(guid, title, rating)
    }

    /**
     * Reads the value of an eagerly started flow, so it never suspends and returns the last state
     * seen.
     */
    override fun getCurrentUser(): M15AuthMarker = userState.value
    override fun isSignedIn(): Boolean = authenticatedState.value
    override suspend fun hasActiveSession(): Result<Boolean> {
        return Result.success(true)
    }

    override fun getAccessToken(): String? = accessTokenState.value

    override fun observeUserProfile(): StateFlow<SubscriptionStatus> = userProfileState

    companion object
}
