/*
 * Builds MVPD request configurations by waiting for a stored AuthConfiguration, converting it to a
 * base URL string with the mapper, appending the caller's path, setting the method from the
 * request body and adding a JSON content-type header. Instances come only from create, which fixes
 * the mapper to AuthTokenStringMapper.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.AuthTokenStringMapper
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.request.RequestConfig
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.base.data.source.remote.DefaultRequestBuilder
import com.dravetec.libraries.base.data.source.remote.api.RequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

class MvpdRequestDirector private constructor(
    private val mapper: Converter<AuthConfiguration, String>,
    private val configurationStorage: AuthStorage<AuthConfiguration>,
) {
    suspend fun makeRequestConfig(requestBody: RequestBody, path: String): RequestConfig {
        return makeRequest(requestBody, path).build()
    }

    private suspend fun makeRequest(requestBody: RequestBody, path: String): RequestBuilder {
        // The configuration flow skips null emissions and takes the first non-null one, so a
        // timeout throws TimeoutCancellationException before any URL is set.
        return DefaultRequestBuilder().apply {
            // Waits at most 10 seconds for the stored configuration
            val configuration = withTimeout(10_000L) { configurationStorage.retrieve().filterNotNull().first() }
            // The mapped string and the path are joined with no separator, so a base of "a/" and a
            // path of "b" give "a/b", while a base of "a" gives "ab".
            url("${mapper.convert(configuration)}${path}")
            method(requestBody)
            withJsonContentType()
        }
    }

    /**
     * Returns the receiver so calls can be chained; makeRequest ignores this return value.
     */
    private fun RequestBuilder.withJsonContentType(): RequestBuilder {
        header(
            key = HttpHeaders.ContentType,
            value = ContentType.Application.Json.toString()
        )
        return this
    }
    companion object {
        /**
         * The caller provides only the storage, and every director it creates uses a new
         * AuthTokenStringMapper.
         */
        fun create(
            configurationStorage: AuthStorage<AuthConfiguration>
        ): MvpdRequestDirector {
            return MvpdRequestDirector(
                mapper = AuthTokenStringMapper(),
                configurationStorage = configurationStorage
            )
        }
    }
}
