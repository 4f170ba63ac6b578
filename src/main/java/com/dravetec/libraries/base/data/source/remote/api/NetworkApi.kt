package com.dravetec.libraries.base.data.source.remote.api

import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestConfig
import com.dravetec.libraries.base.data.source.remote.api.impl.NetworkManagerKtor

/**
 * The network client that [com.dravetec.libraries.base.data.source.remote.Requester] sends each
 * request through; [get] gives the app's Ktor client.
 */
interface NetworkApi {

    suspend fun makeRequest(request: RequestConfig): NetworkResult<ByteArray>

    /**
     * Builds a [RequestConfig]; url and headers read as infix calls.
     */
    interface RequestBuilder {
        infix fun url(url: String): RequestBuilder

        fun header(key: String, value: String): RequestBuilder

        infix fun headers(headers: Map<String, String>): RequestBuilder

        fun setDebugLogging(enabled: Boolean): RequestBuilder

        /** Lets the response be cached by its cache headers. */
        fun cacheHeadersEnabled(enabled: Boolean): RequestBuilder

        suspend fun build(): RequestConfig
    }

    companion object {
        fun get(): NetworkApi = NetworkManagerKtor
    }
}

typealias RequestBuilder = NetworkApi.RequestBuilder
