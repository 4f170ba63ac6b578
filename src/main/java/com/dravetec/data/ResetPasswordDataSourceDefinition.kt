/*
 * Koin definition that builds a MiscSource, typed as RemoteCacheSource, against the account-id
 * endpoint, with header and access-token interceptors from the scope and the logging flag from
 * LogStateProvider. Each run writes a debug line before building.
 */
package com.dravetec.data

import com.dravetec.core.utils.AppLogger
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.RemoteCacheSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.source.MiscSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResetPasswordDataSourceDefinition(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, RemoteCacheSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): RemoteCacheSource {
        // Tagged with the receiver's class name
        AppLogger.debug(
            Scope::class.java.simpleName,
            "ResetPasswordDataSource init"
        )

        // A missing account-id URL falls back to a fixed default instead of throwing, so this
        // source is still built when that endpoint is unset.
        val baseUrl: String =
            DataInitializer.baseConfig.endpoints.accountIdUrl
                ?: "https://qa-gw.example/account-id/api/v1/account/"

        val headersInterceptor: HeadersInterceptor = scope.get()
        val accessTokenInterceptor: AccessTokenInterceptor = scope.get()
        val isLoggingEnabled = logStateProvider.logState()

        return MiscSource(
            baseUrl,
            headersInterceptor,
            accessTokenInterceptor,
            isLoggingEnabled
        )
    }
}
