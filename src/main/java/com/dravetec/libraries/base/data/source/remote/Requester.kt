/*
 * Runs one network call. It gets the NetworkApi, builds the request config through the supplied
 * suspend lambda, and turns a successful byte payload into a string while passing error results
 * through unchanged.
 */
package com.dravetec.libraries.base.data.source.remote

import com.dravetec.libraries.base.base.extensions.withDefaults
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestConfig
import com.dravetec.libraries.base.data.source.remote.api.NetworkApi
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

internal class Requester(
    val json: Json = Json.withDefaults(),
    val buildRequest: suspend () -> RequestConfig
) {

    /**
     * Throws only on coroutine cancellation: any other failure, including from NetworkApi.get() or
     * buildRequest, comes back as an ErrorResult with the caught throwable and no headers.
     */
    suspend fun doRequestString(): NetworkResult<String> = try {
        val api = NetworkApi.get()
        // The lambda runs again on each doRequestString call, after NetworkApi.get() has returned.
        val request = buildRequest()
        val response = api.makeRequest(request)

        // Only a success is rewrapped, with its payload decoded as UTF-8; the code and headers are
        // kept.
        when (response) {
            is NetworkResult.Success -> NetworkResult.Success(
                data = response.data.toString(Charsets.UTF_8),
                code = response.code,
                headers = response.headers
            )

            is NetworkResult.Error -> response
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation of the calling coroutine still propagates.
        throw e
    } catch (t: Throwable) {
        NetworkResult.Error(t, "", emptyMap())
    }
}
