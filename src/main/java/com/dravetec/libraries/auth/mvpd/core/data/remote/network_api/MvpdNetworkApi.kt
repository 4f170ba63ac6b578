/*
 * Performs three MVPD authentication calls (token exchange, provider lookup and logout) and turns
 * each string response into a Kotlin Result. Every method builds a Requester whose lambda
 * assembles the request, calls doRequestString, then decodes the body with that requester's json.
 * A decoding exception becomes a NetworkResult.Error that keeps the original status code and
 * headers. Token and logout requests come from the configuration director, while provider lookup
 * goes through MvpdRequestDirector backed by the injected configuration storage.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.mapper.AccessTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.RefreshTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.NetworkApiConfigurationRequestDirector
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenResponse
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.auth.mvpd.core.base.extension.preferredUserId
import com.dravetec.libraries.auth.mvpd.core.di.MvpdKoinComponent
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.request.emptyRequest
import com.dravetec.libraries.base.data.model.network.toResult
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.base.data.source.remote.Requester
import com.dravetec.libraries.base.data.source.remote.api.RequestException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.inject

class MvpdNetworkApi : MvpdKoinComponent {

    private val tag = MvpdNetworkApi::class.java.simpleName

    private val storage: AuthStorage<AuthConfiguration> by inject(CoreQualifiers.authManagerConfigStorage)
    /**
     * Passing storage here reads the lazy inject delegate, so the authManagerConfigStorage
     * definition must be resolvable when this class is constructed, not only when a request runs.
     */
    private val requestBuilder: MvpdRequestDirector = MvpdRequestDirector.create(storage)

    private val networkClient: NetworkApiConfigurationRequestDirector = NetworkApiConfigurationRequestDirector.createProduction()

    /**
     * Logout headers come from the access-token mapper, while token exchange uses the
     * refresh-token mapper below.
     */
    private val logoutBodyMapper: Converter<AmcnToken, Map<String, String>> = AccessTokenHeaderMapper()
    private val authBodyMapper: Converter<AmcnToken, Map<String, String>> = RefreshTokenHeaderMapper()

    suspend fun getAuthAccessToken(
        authToken: AmcnToken,
        adobeParams: Map<String, String>,
        mvpdId: String,
        extraHeaders: Map<String, String>
    ): Result<TokenResponse> {
        // The request is assembled inside buildRequest, so the configuration lookup and header
        // mapping happen when Requester invokes the lambda, not when it is created.
        val requester = Requester(
            buildRequest = {
                val request = networkClient.makeRequestFromConfiguration(emptyRequest(), "mvpd-auth")
                request.headers(authBodyMapper.convert(authToken))
                request.header("X-AMCN-ADOBE-ID", adobeParams.preferredUserId)
                request.header("X-AMCN-MVPD", mvpdId)
                request.header("X-AMCN-AUTH-TYPE", "mvpd-auth")
                request.header("X-AMCN-ACCESS-TOKEN", authToken.token)
                for ((key, value) in extraHeaders) {
                    // Caller-supplied headers are added after the fixed ones. Whether a repeated
                    // name replaces or appends depends on the request builder.
                    request.header(key, value)
                }
                request.build()
            }
        )
        // Error results pass through untouched, and only a Success body is decoded into
        // TokenResponse.
        val response = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString<TokenResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                // A body that does not parse is reported as a failure with the server's code and
                // headers, even though the HTTP call itself succeeded.
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return response.toResult()
    }

    /**
     * For example, an entitlementCount of 2 gives "all", while 1 or 0 gives "mvpd-auth".
     */
    private fun authTypeFor(authToken: AmcnToken): String =
        if (authToken.entitlementCount > 1) "all" else "mvpd-auth"

    suspend fun getProvider(
        mvpdId: String
    ): Result<MvpdResponse> {
        // The query string is built from stored configuration. It suspends until storage emits a
        // non-null AuthConfiguration, because filterNotNull drops nulls before first.
        val requester = Requester(
            buildRequest = {
                val config = storage.retrieve().filterNotNull().first()
                requestBuilder.makeRequestConfig(
                    RequestBody.EmptyBody,
                    "?device=android&network=${config.network.lowercase()}&id=$mvpdId"
                )
            }
        )
        val response = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString<MvpdResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        // onFailure only logs and returns the same Result. Among these methods, only provider
        // lookup logs failures.
        return response.toResult().onFailure {
            AppLogger.errorWithThrowable(tag = tag, msg = ":: getProvider : $mvpdId ", throwable = it)
        }
    }

    /**
     * The auth type header depends on how many entitlements the token carries, as decided by
     * authTypeFor.
     */
    suspend fun logout(authToken: AmcnToken): Result<TokenResponse> {
        val requester = Requester(
            buildRequest = {
                val request = networkClient.makeRequestFromConfiguration(emptyRequest(), "logout")
                request.headers(logoutBodyMapper.convert(authToken))
                request.header("X-AMCN-AUTH-TYPE", authTypeFor(authToken))
                request.build()
            }
        )
        val response = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString<TokenResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return response.toResult()
    }

    companion object
}
