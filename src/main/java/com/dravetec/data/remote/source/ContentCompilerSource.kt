/*
 * Fetches manifests through the ContentCompilerService that GsonApiClient builds, passing the
 * mock-asset interceptor as the only interceptor this class adds and turning on neither logging
 * nor caching.
 */
package com.dravetec.data.remote.source

import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.api.ContentCompilerService
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

/**
 * Content compiler client: each manifest is read from "{tenant}/{network}/{url}" below baseUrl.
 */
class ContentCompilerSource(
    baseUrl: String,
    interceptor: MockAssetInterceptor,
) : GsonApiClient<ContentCompilerService>(baseUrl, listOf(interceptor)), ContentCompilerApi, DataKoinComponent {

    /**
     * Koin's inject() is lazy, so the config is looked up on the first fetchContent call.
     */
    private val config: LocalAppConfig by inject()

    /**
     * Tenant and network are read on each call, so a config change shows in the next request; the
     * extra query map is always empty.
     */
    override fun fetchContent(url: String): Single<ContentCompilerResponse> =
        apiModel.fetchContent(config.tenant, config.network, url, emptyMap())

    override fun getApiClass() = ContentCompilerService::class.java
}
