/*
 * Fetches auth tokens over the network: an unauthenticated token, and a refreshed token for a
 * given identity. Both methods wrap a request from a production
 * NetworkApiConfigurationRequestDirector in a Requester. Each reads the body as a string, decodes
 * it into TokenResponse and returns a Kotlin Result. Refresh also adds headers converted from the
 * identity's token and headers from AuthProvider. It can stop early when offline playback is
 * allowed and the network reads as disconnected, and it passes failures through mapAuthError.
 */
package com.dravetec.libraries.auth.core.data.source.remote.network_api

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.base.util.mapAuthError
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.toResult
import com.dravetec.libraries.base.data.model.network.request.emptyRequest
import com.dravetec.libraries.base.data.source.remote.Requester
import com.dravetec.libraries.base.data.source.remote.api.RequestException
import io.ktor.http.HttpStatusCode
import org.koin.core.component.inject

/**
 * Fields marked by inject() are resolved lazily from Koin on first use.
 */
internal class TokenNetworkApi : AuthKoinComponent {
    private val authProvider: AuthProvider by inject()
    /**
     * The qualifier picks the converter binding that turns an AmcnToken into HTTP header pairs for
     * the refresh call.
     */
    private val baseRepository: Converter<AmcnToken, Map<String, String>>
            by inject(qualifier = CoreQualifiers.refreshTokenToHttpHeaders)
    /**
     * This is created eagerly at construction rather than injected, so it always uses the
     * production configuration.
     */
    private val requestClient: NetworkApiConfigurationRequestDirector = NetworkApiConfigurationRequestDirector.createProduction()
    private val networkClient: NetworkStateSource by inject()
    private val configProvider: RemoteAppConfig by inject()

    /**
     * Requests a token without any identity, and its failures come back unmapped, unlike
     * refreshToken.
     */
    suspend fun getUnAuthToken(): Result<TokenResponse> {
        val requester =
            Requester(
                buildRequest = {
                    val emptyRequestWithString = emptyRequest()
                    requestClient.makeRequestConfigFromConfiguration(emptyRequestWithString, "unauth")
                },
            )
        // Parse the raw body; a parsing error turns the result into a failure.
        val networkResult =
            when (val rawResult = requester.doRequestString()) {
                is NetworkResult.Error -> rawResult
                is NetworkResult.Success ->
                    try {
                        NetworkResult.Success(
                            requester.json.decodeFromString<TokenResponse>(rawResult.data),
                            rawResult.code,
                            rawResult.headers,
                        )
                    } catch (e: Exception) {
                        // Any decoding exception is wrapped while keeping the server's status code
                        // and headers.
                        NetworkResult.Error(RequestException(e), rawResult.code, rawResult.headers)
                    }
            }
        return networkResult.toResult()
    }

    suspend fun refreshToken(identity: M15AuthIdentity): Result<TokenResponse> {
        // A null feature-flag set or a false flag skips the connectivity check and goes straight
        // to the request.
        val offlineStatus = configProvider.featureFlags?.isOfflinePlaybackAllowed
        if (offlineStatus == true) {
            // Refreshes and reads the current network state, and only Disconnected stops the call.
            val status = networkClient.refresh()
            // Without a connection the refresh is skipped and the caller keeps its current token.
            if (status == NetworkConnectionStatus.Disconnected) {
                AppLogger.verbose(TokenNetworkApi::class.java.simpleName, "no internet, return old token")
                // The offline case is reported as HTTP 408 Request Timeout and returned before
                // mapAuthError, so it is not remapped.
                return Result.failure(
                    NetworkManagerHttpException(
                        HttpStatusCode.RequestTimeout.value,
                        HttpStatusCode.RequestTimeout.description,
                        "",
                    ),
                )
            }
        }
        // Token-converter headers are added before the session headers, and if validateSession
        // fails, getOrThrow rethrows inside this build closure.
        val requester =
            Requester(
                buildRequest = {
                    val emptyRequestWithString = emptyRequest()
                    val requestBuilder = requestClient.makeRequestFromConfiguration(emptyRequestWithString, "refresh")
                    requestBuilder.headers(baseRepository.convert(identity.token))
                    requestBuilder.headers(authProvider.validateSession(identity).getOrThrow())
                    requestBuilder.build()
                },
            )
        // Parse the raw body; a parsing error turns the result into a failure.
        val networkResult =
            when (val rawResult = requester.doRequestString()) {
                is NetworkResult.Error -> rawResult
                is NetworkResult.Success ->
                    try {
                        NetworkResult.Success(
                            requester.json.decodeFromString<TokenResponse>(rawResult.data),
                            rawResult.code,
                            rawResult.headers,
                        )
                    } catch (e: Exception) {
                        NetworkResult.Error(RequestException(e), rawResult.code, rawResult.headers)
                    }
            }
        // onFailure is inline, so this return leaves refreshToken with the mapped error, while
        // success results are returned as they are.
        return networkResult.toResult().onFailure { error ->
            return error.mapAuthError().toFailureResult()
        }
    }
}
