package com.dravetec.data.remote.source

import com.dravetec.data.remote.RemoteCacheSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor

/**
 * The account service's source (password reset). RemoteCacheSource declares no calls, so it holds
 * only what it was built with.
 */
class MiscSource(
    val baseUrl: String,
    val headersInterceptor: HeadersInterceptor,
    val accessTokenInterceptor: AccessTokenInterceptor,
    val debugMode: Boolean,
) : RemoteCacheSource
