package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.MvpdSource
import com.dravetec.data.remote.api.MvpdService
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor

/**
 * The TV providers of a network from the MVPD service at [baseUrl]: the whole list, or the one
 * provider that a key names.
 */
class MvpdSourceImpl(
    baseUrl: String,
    mvpdTokenInterceptor: Interceptor,
    logState: Boolean
) : GsonApiClient<MvpdService>(
    baseUrl,
    headersInterceptors = listOf(mvpdTokenInterceptor),
    allowLoggingRequests = logState
), MvpdSource {

    override fun fetchMvpd(url: String): Single<MvpdResponse> =
        apiModel.fetchMvpd("?device=android&network=$url")

    override fun fetchMvpdWithCredentials(url: String, key: String): Single<MvpdResponse> =
        apiModel.fetchMvpd("?device=android&network=$url&id=$key")

    override fun getApiClass() = MvpdService::class.java
}
