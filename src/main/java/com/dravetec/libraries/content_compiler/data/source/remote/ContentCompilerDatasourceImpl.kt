/*
 * Fetches a content manifest over an authenticated request, parses the JSON body into
 * ContentCompilerResponse and returns it as a Kotlin Result. The single-argument getManifest reads
 * the base URL from remote config and delegates to the two-argument overload. That overload checks
 * connectivity, builds the request with Cache-Control headers from buildCacheControlHeaders and
 * runs it through Requester. It then maps parse failures and retryable HTTP errors into failures.
 */
package com.dravetec.libraries.content_compiler.data.source.remote

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.networking.exceptions.NetworkException
import com.dravetec.content_compiler.data.data_sources.remote.ContentCompilerDatasource
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AmcnServiceRequestDirector
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.source.remote.Requester
import com.dravetec.libraries.base.data.source.remote.api.RequestException
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import com.google.gson.GsonBuilder
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ContentCompilerDatasourceImpl(
    private val coroutineContext: CoroutineContext,
    val remoteAppConfig: RemoteAppConfig,
    val appConfig: LocalAppConfig,
    val connectionManager: NetworkStateSource,
) : ContentCompilerDatasource {

    private val authNetworkApi = AmcnServiceRequestDirector.create()

    override suspend fun getManifest(manifestId: String?): Result<ContentCompilerResponse> {
        // A null compilerUrl makes requireNotNull throw IllegalArgumentException here, outside the
        // returned Result.
        val contentCompilerUrl = requireNotNull(remoteAppConfig.endpoints.compilerUrl)
        return getManifest(contentCompilerUrl, manifestId)
    }

    override suspend fun getManifest(
        contentBaseUrl: String,
        manifestId: String?
    ): Result<ContentCompilerResponse> = withContext(coroutineContext) {
        // Connectivity is read once, before the request is built, so the header choice matches the
        // state at call time.
        val isConnected = connectionManager.refresh() == NetworkConnectionStatus.Connected
        // The URL adds no separator after contentBaseUrl, so base "B", tenant "t", network "n" and
        // id "m" give "Bt/n/m", and a null id gives "Bt/n/". Cache headers are enabled only when
        // the offline playback flag is true, and a missing flag counts as false.
        val requester = Requester(
            buildRequest = {
                authNetworkApi
                    .makeAuthRequest(RequestBody.EmptyBody, manifestId.orEmpty())
                    .url("$contentBaseUrl${appConfig.tenant}/${appConfig.network}/${manifestId.orEmpty()}")
                    .cacheHeadersEnabled(remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true)
                    .headers(buildCacheControlHeaders(isConnected))
                    .build()
            },
        )
        val gson = GsonBuilder().create()
        // A JSON parse error on a successful response becomes an Error that keeps the original
        // status code and headers.
        val networkResult: NetworkResult<ContentCompilerResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result

            is NetworkResult.Success -> {
                try {
                    NetworkResult.Success(
                        gson.fromJson(result.data, ContentCompilerResponse::class.java),
                        result.code,
                        result.headers,
                    )
                } catch (e: Exception) {
                    NetworkResult.Error(
                        RequestException(e),
                        result.code,
                        result.headers,
                    )
                }
            }
        }
        when (networkResult) {
            is NetworkResult.Success -> Result.success(networkResult.data)

            is NetworkResult.Error -> {
                val exception = networkResult.exception
                // A retryable NetworkManagerHttpException is reported as a NetworkException with a
                // fixed cache message, and any other error is passed on unchanged.
                if (exception is NetworkManagerHttpException && exception.isRetryable()) {
                    Result.failure(NetworkException("IOException: Cache not available."))
                } else {
                    Result.failure(exception)
                }
            }
        }
    }

    // Offline requests may also be served from a stale cache entry.
    private fun buildCacheControlHeaders(isConnected: Boolean): Map<String, String> = buildMap {
        // Online with no cache setting, this gives "max-age=0"; offline with no settings, it gives
        // "max-age=60, max-stale=2592000".
        if (isConnected) {
            val maxAge = remoteAppConfig.constants?.cache?.onlineMaxAge ?: 0
            put("Cache-Control", "max-age=${maxAge}")
        } else {
            val maxAge = remoteAppConfig.constants?.cache?.onlineMaxAge ?: 60
            val maxStale = remoteAppConfig.constants?.cache?.maxAge ?: (30 * 24 * 60 * 60) // 30 days
            put("Cache-Control", "max-age=${maxAge}, max-stale=$maxStale")
        }
    }
}
