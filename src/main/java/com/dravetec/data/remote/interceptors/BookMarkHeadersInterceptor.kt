/*
 * OkHttp interceptor that sends the request unchanged when the network source reports
 * Disconnected. Otherwise it reads the current auth state once and, for M15Credentials, adds the
 * access token as the external-id header. Both steps block the OkHttp thread with runBlocking. The
 * last token sent is kept in a read-only property that is shared across requests.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.auth.model2.M15Credentials
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

@Instrumented
class BookMarkHeadersInterceptor : Interceptor, DataKoinComponent {

    private val authManager by inject<AuthManager>()
    private val networkClient by inject<NetworkStateSource>()

    /**
     * Stays empty until a request sees M15Credentials. It is not cleared when a later state is
     * some other type, so it can hold a token that is no longer current.
     */
    var externalId: String =""
        private set

    override fun intercept(chain: Interceptor.Chain): Response {

        // When the state is Disconnected, the auth state is not read and no header is added.
        val networkState = runBlocking { networkClient.refresh() }
        if (networkState == NetworkConnectionStatus.Disconnected) {
            return chain.proceed(chain.request())
        }

        val builder = chain.request().newBuilder()
        // first() takes only the current emission of the state flow, so each request reads the
        // auth state once.
        val state = runBlocking { authManager.observeState().first() }

        if (state is M15Credentials) {
            externalId = state.accessToken
            builder.addHeader("X-AMCN-EXTERNAL-ID", externalId)
        }
        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }


}
