/*
 * Builds request builders and configs from the auth configuration held in storage.
 * makeRequestFromConfiguration suspends until a non-null configuration is stored, turns it into a
 * base URL through the injected converter and into headers through AuthHeaderMapper, then adds a
 * JSON Content-Type. makeRequestConfigFromConfiguration builds that result. The two factory
 * functions differ only in which converter supplies the URL.
 */
package com.dravetec.libraries.auth.core.data.source.remote.network_api

import com.dravetec.libraries.auth.core.data.mapper.AuthIdHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.AuthSecondaryIdHeaderMapper
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.mapper.AuthHeaderMapper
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
import org.koin.core.component.inject

internal class NetworkApiConfigurationRequestDirector(
    private val urlMapper: Converter<in AuthConfiguration, String>,
) : AuthKoinComponent {

    /**
     * Resolved lazily through Koin on first access, with the qualifier that selects the stored
     * auth configuration.
     */
    private val storage by inject<AuthStorage<AuthConfiguration>>(qualifier = CoreQualifiers.authManagerConfigStorage)

    private val mapper = AuthHeaderMapper()

    // Waits at most 10 seconds for the stored configuration before building the request.
    suspend fun makeRequestFromConfiguration(
        requestBody: RequestBody,
        apiPath: String,
    ): RequestBuilder {
        val builder = DefaultRequestBuilder()
        // Null emissions are skipped; if no non-null value arrives in time, withTimeout throws and
        // no builder is returned.
        val auth = withTimeout(10_000L) { storage.retrieve().filterNotNull().first() }
        // The string concatenation binds tighter than the infix call, so the URL is the converted
        // base followed directly by apiPath, with no separator added.
        builder url (urlMapper convert auth) + apiPath
        builder method requestBody
        builder headers mapper.convert(auth)
        addAuthHeader(builder)
        return builder
    }

    /**
     * Sets Content-Type to application/json on the given builder and returns that same builder for
     * chaining.
     */
    fun addAuthHeader(builder: RequestBuilder): RequestBuilder {
        builder.header(
            key = HttpHeaders.ContentType,
            value = ContentType.Application.Json.toString(),
        )
        return builder
    }

    suspend fun makeRequestConfigFromConfiguration(
        requestBody: RequestBody,
        path: String,
    ): RequestConfig = makeRequestFromConfiguration(requestBody, path).build()

    companion object {
        // Staging instances take their base URL from AuthSecondaryIdHeaderMapper.
        internal fun createStaging() =
            NetworkApiConfigurationRequestDirector(AuthSecondaryIdHeaderMapper())

        // Production instances take their base URL from AuthIdHeaderMapper.
        internal fun createProduction() =
            NetworkApiConfigurationRequestDirector(AuthIdHeaderMapper())
    }
}
