package com.dravetec.data.remote.source

import com.dravetec.data.remote.RemoteConfigSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor

/**
 * The authenticated content compiler source at the configuration's auth URL. RemoteConfigSource
 * declares no calls, so it holds only what it was built with.
 */
class CompilerAuthSource(
    val baseUrl: String,
    val accessTokenInterceptor: AccessTokenInterceptor,
    val mockAssetInterceptor: MockAssetInterceptor,
    val debugMode: Boolean,
) : RemoteConfigSource
