/*
 * Attaches the signed-in user's access token to each request under a fixed header, and fails the
 * call outright when the network is disconnected. It blocks the calling thread to refresh the
 * network state, then takes a single snapshot of the auth state. Requests made by any other kind
 * of session go out without the header.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.networking.exceptions.NetworkException
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

@Instrumented
class AccountIdHeadersInterceptor : Interceptor, DataKoinComponent {

    companion object {
        private const val HEADER_KEY = "X-AMCN-ACCOUNT-ID"
    }

    private val authManager: AuthManager by inject()
    private val networking: NetworkStateSource by inject()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // This throws instead of proceeding, unlike AccessTokenInterceptor, which proceeds without
        // headers when disconnected.
        if (runBlocking { networking.refresh() } == NetworkConnectionStatus.Disconnected) {
            val message = "Unavailable network connection"
            throw NetworkException(message)
        }

        val builder = chain.request().newBuilder()

        val authSession = runBlocking {
            // first() takes the current state and suspends until a value is emitted, so the OkHttp
            // thread waits for it.
            authManager.observeState().first()
        }

        (authSession as? AmcPlusNativeUser)?.let { user ->
            builder.addHeader(HEADER_KEY, user.accessToken)
        }
        // addHeader appends, so an existing header with the same name stays alongside the new one.
        return chain.proceed(builder.build())
    }
}
