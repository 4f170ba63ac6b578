package com.dravetec.data.remote.source

import com.dravetec.data.remote.RemoteDataSource
import com.dravetec.data.remote.interceptors.MockAssetInterceptor

/**
 * The localization service's source. RemoteDataSource declares no calls, so it holds only what it
 * was built with.
 */
class MessagesSource(
    val baseUrl: String,
    val mockAssetInterceptor: MockAssetInterceptor,
) : RemoteDataSource
