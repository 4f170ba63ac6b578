/*
 * Fetches a content-compiler manifest over the network and turns it into a Kotlin Result. The
 * request runs on the injected coroutine context, and its body is parsed with Gson. Both parse
 * failures and network errors end up as Result.failure. The one-argument overload takes the base
 * URL from the remote app config and delegates to the full version.
 */
package com.dravetec.content_compiler.data.data_sources.remote

import com.dravetec.auth.core.networkapi.RequestDirector
import com.dravetec.compose_base.network.data.NetworkRequest
import com.dravetec.compose_base.network.data.api.ApiException
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.RequestMethod
import com.dravetec.core.base_domain.model.config.AppConfig
import com.dravetec.core.config.AppConfigProvider
import com.dravetec.core.exceptions.AppException
import com.dravetec.core.networking.exceptions.NetworkException
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import com.google.gson.GsonBuilder
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ContentCompilerDatasourceImpl(
    val coroutineContext: CoroutineContext,
    val remoteAppConfig: AppConfig,
    val appConfig: AppConfigProvider
) : ContentCompilerDatasource {

    private val requestDirector: RequestDirector = RequestDirector.instance()

    override suspend fun getManifest(
        baseUrl: String,
        contentUrl: String
    ): Result<ContentCompilerResponse> = withContext(coroutineContext) {
        // The host is built as baseUrl + pathPrefix + "/" + pathSegment + "/" + contentUrl, with
        // no separator added after baseUrl. For example, base B, prefix P, segment S and content C
        // give BP/S/C.
        val client = NetworkRequest {
            requestDirector.requestBuilder(RequestMethod.GET, contentUrl)
                .host(baseUrl + appConfig.pathPrefix() + "/" + appConfig.pathSegment() + "/" + contentUrl).build()
        }
        // A new Gson instance is created on each call.
        val gson = GsonBuilder().create()

        val response = client.execute()

        // Parse the raw body into the manifest model; a parse failure becomes an error result
        val parsed: NetworkResult<ContentCompilerResponse> = when (response) {
            is NetworkResult.Error -> response
            is NetworkResult.Success -> try {
                // The body must be a String. A failed cast or a Gson error lands in the catch
                // below, keeping the response's url and headers.
                NetworkResult.Success(
                    gson.fromJson(response.data as String, ContentCompilerResponse::class.java),
                    response.url,
                    response.headers
                )
            } catch (e: Exception) {
                NetworkResult.Error(ApiException(e), response.url, response.headers)
            }
        }

        when (parsed) {
            is NetworkResult.Error -> {
                // An AppException flagged as a cache-fetch failure is replaced by a
                // NetworkException with a fixed message. Every other exception is passed through
                // as it is.
                if ((parsed.exception as? AppException)?.isFetchCacheException == true) {
                    Result.failure(
                        NetworkException(
                            "IOException: Cache not available."
                        )
                    )
                } else {
                    Result.failure(parsed.exception)
                }
            }

            is NetworkResult.Success -> {
                Result.success(parsed.data)
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when no base URL is configured, and that
     * exception is raised outside the returned Result.
     */
    override suspend fun getManifest(
        contentUrl: String
    ): Result<ContentCompilerResponse> = getManifest(requireNotNull(remoteAppConfig.contentCompiler().baseUrl()), contentUrl)
}
