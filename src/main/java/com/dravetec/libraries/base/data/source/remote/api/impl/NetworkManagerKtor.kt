/*
 * Sends HTTP requests through one shared Ktor client and turns each outcome into a NetworkResult
 * of raw bytes. makeRequest builds the call from a RequestConfig in executeRequest, where the body
 * variant decides both the HTTP method and the payload. handleResponse then maps the status code
 * to Success or Error. Thrown timeouts and unresolved addresses become Error results, while any
 * other coroutine cancellation is rethrown. The config provider is resolved lazily through Koin
 * when the first request reads its user agent.
 */
package com.dravetec.libraries.base.data.source.remote.api.impl

import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.exceptions.MissingPasswordException
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.request.RequestConfig
import com.dravetec.libraries.base.data.source.remote.api.NetworkApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.util.toMap
import java.nio.channels.UnresolvedAddressException
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NetworkManagerKtor : NetworkApi, KoinComponent {
    private val config: ConfigProvider by inject()

    /**
     * Built once when the object initializes and reused by every request. HttpTimeout must be
     * installed for the per-request timeout block in executeRequest to apply, and HttpCache keeps
     * cached responses across calls.
     */
    private val httpClient: HttpClient =
        createHttpClient(CIO) {
            install(HttpTimeout)
            install(HttpCache)
        }

    override suspend fun makeRequest(request: RequestConfig): NetworkResult<ByteArray> {
        return try {
            val response = executeRequest(request)

            handleResponse(response)
        } catch (e: Throwable) {
            val networkException = e.toNetworkException()
            // The conversion runs first, so a mapped connection failure becomes an Error result
            // even if it is a cancellation. Any other cancellation is rethrown so that the
            // coroutine's cancellation is not swallowed.
            if (e is CancellationException && networkException == null) throw e
            // An unmapped throwable is returned as is, with an empty code string and no headers. A
            // mapped failure carries its status as the code, for example "408".
            NetworkResult.Error(
                networkException ?: e,
                networkException?.code?.toString() ?: "",
                emptyMap()
            )
        }
    }

    private suspend fun executeRequest(request: RequestConfig): HttpResponse {
        val url = request.url

        return httpClient.request {
            this.url(url)
            timeout {
                // The limit covers the whole call, not just connecting.
                requestTimeoutMillis = request.timeoutMillis
            }
            method = request.method.toHttpMethod()
            request.queryParameters.forEach { (key, value) ->
                parameter(key, value)
            }
            headers {
                request.headers.forEach { (key, value) -> append(key, value) }
                // Caller headers are appended first and this one is added after them, so a
                // caller-supplied user agent does not replace it.
                append("USER-AGENT", config.userAgent)
                if(request.cacheHeadersEnabled.not()) header(HttpHeaders.CacheControl, "no-cache")
            }
            applyBody(request)
        }
    }

    private suspend fun handleResponse(response: HttpResponse): NetworkResult<ByteArray> {
        val statusCode = response.status

        return when {
            // Only 200, 201 and 202 count as success. Other 2xx codes, such as 206, fall through
            // to the error branch below.
            statusCode == HttpStatusCode.OK || statusCode == HttpStatusCode.Created || statusCode == HttpStatusCode.Accepted -> {
                val body = response.body<ByteArray>()
                NetworkResult.Success(body, statusCode.value.toString(), response.headers.toMap())
            }
            statusCode == HttpStatusCode.NoContent -> {
                // A 204 is reported as an error with an empty body text, because callers always
                // expect bytes on success.
                NetworkResult.Error(NetworkManagerHttpException(statusCode.value, statusCode.description, ""),statusCode.value.toString(), response.headers.toMap())
            }
            else -> {
                // The error body is expected to be a JSON object; a "no_password" subcode gets its own exception
                val errorBody = response.body<ByteArray>().toString(Charsets.UTF_8)
                // A body that is not a JSON object is reported as a plain HTTP error with its status.
                val jsonError = try { JSONObject(errorBody) } catch (e: JSONException) { null }
                // For example, a 401 whose body is {"subcode":"no_password"} becomes
                // MissingPasswordException. A different subcode or a non-JSON body gives an HTTP
                // exception that carries the raw body text.
                val exception: Exception = if (
                    jsonError != null && jsonError.has("subcode") && jsonError.optString("subcode") == "no_password"
                ) {
                    MissingPasswordException()
                } else {
                    NetworkManagerHttpException(statusCode.value, statusCode.description, errorBody)
                }
                NetworkResult.Error(exception, statusCode.value.toString(), response.headers.toMap())
            }
        }
    }

    /**
     * The method follows from the body variant alone: no body gives GET, a value gives POST, and a
     * mutable body gives PUT. No other method can be produced here.
     */
    private fun RequestBody.toHttpMethod(): HttpMethod = when(this) {
        is RequestBody.EmptyBody -> HttpMethod.Get
        is RequestBody.ValueBody<*> -> HttpMethod.Post
        is RequestBody.MutableBody<*> -> HttpMethod.Put
    }

    private fun HttpRequestBuilder.applyBody(request: RequestConfig) {
        // EmptyBody leaves the request without a body, which matches the GET chosen for it.
        when(val body = request.method) {
            is RequestBody.MutableBody<*> -> setBody(body.value)
            is RequestBody.ValueBody<*> -> setBody(body.value)
            is RequestBody.EmptyBody -> {}
        }
    }

    // Connection-level failures are reported with a fixed HTTP status
    private fun Throwable.toNetworkException(): NetworkManagerHttpException? {
        // Each of the four types keeps the original throwable as the cause and uses its message,
        // or an empty string when that is null. Anything else returns null, which lets makeRequest
        // fall back to the raw throwable or rethrow a cancellation.
        return when (this) {
            is HttpRequestTimeoutException ->
                NetworkManagerHttpException(HttpStatusCode.RequestTimeout.value, HttpStatusCode.RequestTimeout.description, this.message ?: "", this)
            is UnresolvedAddressException ->
                NetworkManagerHttpException(HttpStatusCode.RequestTimeout.value, HttpStatusCode.RequestTimeout.description, this.message ?: "", this)
            is ConnectTimeoutException ->
                NetworkManagerHttpException(HttpStatusCode.RequestTimeout.value, HttpStatusCode.RequestTimeout.description, this.message ?: "", this)
            is SocketTimeoutException ->
                NetworkManagerHttpException(HttpStatusCode.RequestTimeout.value, HttpStatusCode.RequestTimeout.description, this.message ?: "", this)
            else -> null
        }
    }
}
