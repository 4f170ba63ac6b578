/*
 * Collects request settings through chained NetworkApi.RequestBuilder calls and turns them into a
 * RequestConfig when build is called. Each setter mutates this builder and returns it, so calls
 * can be chained in any order. The single allowCaching flag drives the disk, LRU and cache-header
 * switches of the resulting config together.
 */
package com.dravetec.libraries.base.data.source.remote

import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.request.RequestConfig
import com.dravetec.libraries.base.data.source.remote.api.NetworkApi

/**
 * Helper class used to construct a request
 */
class DefaultRequestBuilder : NetworkApi.RequestBuilder {

    companion object

    var url: String? = null

    var method: RequestBody? = null

    var allowCaching: Boolean = false

    var followRedirects: Boolean = false

    private var debugLogging: Boolean = false

    var validateCertificates: Boolean = false

    /**
     * A later value for an existing key replaces the earlier one, whether it comes through header
     * or headers.
     */
    var headers: MutableMap<String, String> = mutableMapOf()

    /**
     * Defaults to 30 seconds and is copied into each built config.
     */
    var timeoutMillis: Long = 30_000L

    override fun url(url: String): NetworkApi.RequestBuilder = apply {
        this.url = url
    }

    override fun header(key: String, value: String): NetworkApi.RequestBuilder = apply {
        headers[key] = value
    }

    override fun headers(headers: Map<String, String>): NetworkApi.RequestBuilder = apply {
        this.headers.putAll(headers)
    }

    override fun setDebugLogging(enabled: Boolean): NetworkApi.RequestBuilder = apply {
        this.debugLogging = enabled
    }

    override fun cacheHeadersEnabled(enabled: Boolean): NetworkApi.RequestBuilder = apply {
        this.allowCaching = enabled
    }

    /**
     * This is not part of the interface, so it is reachable only through a DefaultRequestBuilder
     * reference.
     */
    infix fun method(method: RequestBody): NetworkApi.RequestBuilder = apply {
        this.method = method
    }

    override suspend fun build(): RequestConfig {
        // requireNotNull throws IllegalArgumentException if url or method is still null.
        // createRequest copies the headers, so later header calls do not change a config that was
        // already built.
        return createRequest(requireNotNull(url), requireNotNull(method))
    }

    /**
     * Build the request configuration.
     */
    private suspend fun createRequest(url: String, method: RequestBody): RequestConfig = RequestConfig(
        method = method,
        url = url,
        headers = headers.toMap(),
        diskCacheEnabled = allowCaching,
        lruCacheEnabled = allowCaching,
        cacheHeadersEnabled = allowCaching,
        clearCacheEnabled = false,
        timeoutMillis = timeoutMillis
    )
}
