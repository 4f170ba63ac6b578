/*
 * Builds authenticated network requests. A configuration-based director, given a converter from
 * AuthConfiguration to String, builds the request from the body and configuration id. The user
 * attribute headers fetched from AuthManager are then added to it. The constructor is private, so
 * instances come from create(), which supplies AuthSecondaryIdHeaderMapper as the converter.
 */
package com.dravetec.libraries.auth.core.data.source.remote.network_api

import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.data.mapper.AuthSecondaryIdHeaderMapper
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.source.remote.api.RequestBuilder
import org.koin.core.component.inject

internal class AmcnServiceRequestDirector private constructor(
    private val baseStore: Converter<in AuthConfiguration, String>
) : AuthKoinComponent {

    private val authManager: AuthManager by inject()

    private val networkApi = NetworkApiConfigurationRequestDirector(baseStore)

    suspend fun makeAuthRequest(requestBody: RequestBody, configurationId: String): RequestBuilder {
        val request = networkApi.makeRequestFromConfiguration(requestBody, configurationId)

        // getOrThrow rethrows a failed attribute fetch. makeAuthRequest then throws instead of
        // returning a request without these headers.
        val headers = authManager.fetchUserAttributes().getOrThrow()

        request.headers(headers)

        return request
    }

    companion object {
        /**
         * Creates an instance of [AmcnServiceRequestDirector]
         * using the default [AuthSecondaryIdHeaderMapper].
         */
        fun create(): AmcnServiceRequestDirector {
            return AmcnServiceRequestDirector(
                baseStore = AuthSecondaryIdHeaderMapper()
            )
        }
    }

}
