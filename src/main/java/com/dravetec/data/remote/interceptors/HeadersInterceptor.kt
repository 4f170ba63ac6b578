/*
 * Adds identification headers to each request: device, network, platform, tenant and app-version
 * values from local config, a resolved language, optional ad and service ids, the stored CCPA
 * consent value, and user attributes from the auth manager. The preference read and the attribute
 * fetch block the OkHttp thread. A failed attribute fetch aborts the request instead of sending it
 * without attributes.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject
import java.io.IOException

@Instrumented
class HeadersInterceptor : Interceptor, DataKoinComponent {

    private val coreConfig by inject<LocalAppConfig>()
    private val serviceConfig by inject<RemoteAppConfig>()
    private val authManager by inject<AuthManager>()
    private val configRepository by inject<PreferencesRepository>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("X-AMCN-DEVICE-ID", coreConfig.deviceUUID)
            .addHeader("X-AMCN-NETWORK", coreConfig.network)
            .addHeader("X-AMCN-PLATFORM", coreConfig.platform)
            .addHeader("X-AMCN-TENANT", coreConfig.tenant)
            .addHeader("X-AMCN-AUDIENCE-ID", coreConfig.tenant)
            .addHeader("X-AMCN-APP-VERSION", coreConfig.shortBuildVersion)
            .apply {
                addHeader(
                    "X-AMCN-LANGUAGE",
                    LocaleKt.resolveLocale(configRepository),
                )
            }
            .apply {
                // Each optional value is added only when it is non-null, so a missing value omits
                // the header instead of sending it empty.
                coreConfig.advertisingID?.let { addHeader("X-AMCN-DEVICE-AD-ID", it) }
            }.apply {
                serviceConfig.channel?.serviceId?.let { addHeader("X-AMCN-SERVICE-ID", it) }
            }.apply {
                serviceConfig.channel?.serviceGroupId?.let { addHeader("X-AMCN-SERVICE-GROUP-ID", it) }
            }
            .addHeader(
                "X-CCPA-DO-NOT-SELL",
                runBlocking { configRepository.getValue("ccpa_consent", "default").orEmpty() },
            ).apply {
                // An IOException failure is rethrown as is, and any other throwable is wrapped in
                // one, so this step fails only with IOException.
                val attributes =
                    runBlocking {
                        authManager.fetchUserAttributes().getOrElse { throwable ->
                            when (throwable) {
                                is IOException -> throw throwable
                                else -> throw IOException(throwable)
                            }
                        }
                    }

                // header() replaces existing values of the same name, unlike addHeader. An
                // attribute key that matches an earlier header therefore overrides it.
                attributes.forEach { (key, value) ->
                    header(key, value)
                }
            }

        val instrumentedRequest = OkHttp3Instrumentation.build(request)

        return chain.proceed(instrumentedRequest)
    }

}
